package app.playback

/** Reports readiness to its callbacks (TaskRunnable kind 28). */
class PlaybackLoader(val callbacks: Callbacks) {
    fun interface Callbacks {
        fun onReady()
    }
}

/** Counts the tasks still pending on the playback queue. */
class PlaybackQueue {
    var pendingCount = 0
}
