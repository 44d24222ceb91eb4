package app.bridge

import android.hardware.camera2.CameraManager
import app.capture.CaptureController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A use-case binding; the bound camera is released before the repository's cameras are refreshed. */
class CameraBinding(val repository: Any?, val keys: Any?) {
    var camera: AutoCloseable? = null

    fun release() {
        camera?.close()
        camera = null
    }
}

class CameraController(val scope: CoroutineScope)

class CameraStream(val scope: CoroutineScope)

class CameraManagerHolder(val cameraManager: CameraManager)

class CameraState

class AvailabilityListener : CameraManager.AvailabilityCallback()

class CameraAvailabilityCallback : CameraManager.AvailabilityCallback()

/** Suspend body chosen by kind; kind 12 runs the capture controller's work. */
class SuspendTask(val target: Any?, completion: Continuation<Any?>?, val kind: Int) {
    suspend fun run(): Any? = (target as CaptureController).work()
}
