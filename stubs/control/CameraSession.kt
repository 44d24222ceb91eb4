// Stand-in for camera-pipe's camera control session (outside code).
package control

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import kotlinx.coroutines.Job

enum class UpdateMode { DEFAULT }

enum class RequestOptions { STANDARD }

/** Camera control state, guarded by [lock]. */
class CameraSession(val camera: Camera, var requestControl: RequestControl?) {
    class Camera(val properties: CameraCharacteristics)

    fun interface RequestControl {
        fun submit(parameters: Map<out CaptureRequest.Key<*>, Any?>, mode: UpdateMode, options: RequestOptions): Job
    }

    /** Told the outcome of a submitted request: null on success, else the failure. */
    fun interface Listener {
        fun onResult(error: Throwable?)
    }

    val lock = Any()
    var sessionId = 0L
    var mode = 0
    var strategy = 1
    var mlEnabled = false
    var manualCct: Int? = null
    var torchWarmth: Int? = null
    val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    /** Picks the AE mode from the flash mode, the ML flag and the manual colour temperature. */
    var aeModeResolver: (Int, Boolean, Int?) -> Int = { flashMode, _, _ ->
        when (flashMode) {
            0 -> CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            1 -> CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH
            else -> CaptureRequest.CONTROL_AE_MODE_ON
        }
    }

    /** Runs when the current settings must be applied again. */
    var onRefresh: () -> Unit = {}

    fun resolveAeMode(mode: Int, mlEnabled: Boolean, manualCct: Int?): Int = aeModeResolver(mode, mlEnabled, manualCct)

    fun fail(error: Throwable) = listeners.forEach { it.onResult(error) }

    fun refresh() = onRefresh()
}
