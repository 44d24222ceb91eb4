// Stand-in for a media player's audio renderer and its event dispatch (outside code).
package audio

import android.os.Handler

class AudioRenderer(val eventDispatcher: EventDispatcher) {
    /** Delivers renderer events to the listener on the handler's thread. */
    class EventDispatcher(val handler: Handler?, val listener: Listener?)

    fun interface Listener {
        fun onAudioSinkError(error: Exception)
    }
}

class DispatchTask(private val dispatcher: AudioRenderer.EventDispatcher, private val error: Exception, private val kind: Int) : Runnable {
    override fun run() {
        // Kind 8 tells the listener about an audio sink error.
        if (kind == 8) dispatcher.listener?.onAudioSinkError(error)
    }
}
