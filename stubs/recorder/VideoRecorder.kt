// Stand-in for the camera video recorder's internals (outside code: device).
package recorder

import encoder.MediaEncoder
import java.util.concurrent.Future

class Recording {
    @JvmField var finished = false
    @JvmField var stopCode = 0
}

class SourceTimeout(@JvmField var future: Future<*>?) {
    @JvmField var cancelled = false
}

class VideoRecorder {
    @JvmField var videoSourceState = 0
    @JvmField var activeRecording: Recording? = null
    @JvmField var sourceTimeout: SourceTimeout? = null
    @JvmField var stopPending = false
    @JvmField var inProgressRecording: Recording? = null
    @JvmField var stopFuture: Future<*>? = null
    @JvmField var videoEncoder: MediaEncoder? = null
    @JvmField var streaming = false

    fun updateStreaming(on: Boolean) {
        streaming = on
    }

    /**
     * This stub ignores the error and marks the recording finished at once, whereas CameraX's
     * Recorder finalizes a recording only after its encoders have stopped.
     */
    fun stopRecording(recording: Recording, code: Int, error: Throwable?) {
        recording.stopCode = code
        recording.finished = true
    }

    companion object {
        @JvmStatic
        fun resumeEncoder(encoder: MediaEncoder) {
            encoder.state = MediaEncoder.State.STARTED
        }
    }
}
