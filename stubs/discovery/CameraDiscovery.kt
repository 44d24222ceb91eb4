// Stand-in for camera-pipe's camera presence source (outside code).
package discovery

import android.hardware.camera2.CameraManager

class CameraDiscovery(val cameraManager: CameraManager) {
    /** The last refreshed camera list, or null after a failure. */
    @Volatile var cameras: List<Any?>? = null
    @Volatile var error: Exception? = null

    fun update(cameras: List<Any?>?, error: Exception?) {
        this.cameras = cameras
        this.error = error
    }
}
