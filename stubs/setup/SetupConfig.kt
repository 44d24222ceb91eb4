// Stand-in for camera-pipe's camera device setup compat types (outside code).
package setup

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager

/** The primary and the optional secondary source of camera device setups. */
class SetupConfig(val primary: Source?, val secondary: Source?) {
    class Source(val handle: CameraManager)
}

/** The camera device setup of one camera; throws as CameraManager does when it cannot be had. */
class CameraDeviceSetupEntry(handle: CameraManager, val cameraId: String) {
    val setup: CameraDevice.CameraDeviceSetup = handle.getCameraDeviceSetup(cameraId)
}

class SetupResult(val entries: List<CameraDeviceSetupEntry>)
