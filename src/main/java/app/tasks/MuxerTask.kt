package app.tasks

import android.media.MediaFormat
import app.mp4.Mp4Track
import app.video.VideoSetupRetry

/** Muxer work on a muxer state (LazyInvoker kind 6 adds a track). */
class MuxerTask(val muxerState: Any?)

/** Comparator chosen by kind; kind 20 orders muxer tracks video, then audio, then the rest, each by id. */
class OrderingComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = compareValuesBy(a as Mp4Track, b as Mp4Track, { rank(it) }, { it.trackId })

    private fun rank(track: Mp4Track): Int {
        val mime = track.format.getString(MediaFormat.KEY_MIME).orEmpty()
        return if (mime.startsWith("video/")) 0 else if (mime.startsWith("audio/")) 1 else 2
    }
}

/** Kind 4 resumes video setup with the retry's surface request and timebase, unless the retry was cancelled. */
class SetupRunnable(val retry: VideoSetupRetry, val surfaceRequest: Any?, val timebase: Any?, val kind: Int) : Runnable {
    override fun run() {
        if (!retry.cancelled) retry.recorder.setupVideo(surfaceRequest, timebase)
    }
}
