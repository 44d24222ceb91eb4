package app.cameralifecycle

import androidx.lifecycle.Lifecycle

/** Identifies a camera bound to one lifecycle. */
data class CameraKey(val lifecycleId: Int, val cameraId: String)

/** A camera bound to a lifecycle; active while that lifecycle is at least started. */
class BoundCamera(val lifecycle: Lifecycle) {
    var active = false
}

/** Cameras bound to lifecycles, by key. */
class CameraRepository {
    val lock = Any()
    val cameras = HashMap<CameraKey, BoundCamera>()

    fun refresh(camera: BoundCamera) {
        camera.active = camera.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
