// Stand-in for the camera library's API-28 compatibility call (outside code).
package cameracompat

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import java.util.concurrent.Executor

object CameraApi28 {
    @JvmStatic
    fun openCamera(manager: CameraManager, cameraId: String, executor: Executor, callback: CameraDevice.StateCallback) =
        manager.openCamera(cameraId, executor, callback)
}
