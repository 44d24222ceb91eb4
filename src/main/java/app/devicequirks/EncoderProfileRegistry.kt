package app.devicequirks

import android.util.Size

/** Video encoder profiles per camera id. */
object EncoderProfileRegistry {
    val profiles = HashMap<String, EncoderProfiles>()

    fun forCamera(cameraId: String) = profiles[cameraId]

    class EncoderProfiles(val videoSizes: Set<Size>) {
        fun supportsSize(width: Int, height: Int) = Size(width, height) in videoSizes
    }
}

/** An action run later (TaskRunnable kind 26). */
class DeferredAction(private val action: Runnable) {
    fun perform() = action.run()
}
