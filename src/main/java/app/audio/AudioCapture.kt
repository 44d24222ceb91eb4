/*
 * Holds an audio source's state code and its reading flag; setState logs each transition, old code
 * then new, before storing it.
 */
package app.audio

import app.logging.CameraLogger

/** Audio source. State codes: 1 configured, 2 started, 3 released. */
class AudioCapture {
    @JvmField
    var state = 1
    var errorPaused = false
    var reading = false

    fun setState(code: Int) {
        CameraLogger.debug("AudioSource", "Transitioning internal state: $state --> $code")
        state = code
    }

    fun stopReading() {
        reading = false
    }

    fun restartReading() {
        reading = true
    }
}
