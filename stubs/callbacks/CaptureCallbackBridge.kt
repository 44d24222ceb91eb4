// Stand-in for the camera library's capture-node callback (outside code).
package callbacks

import cameraconfig.CaptureCallbackBase
import common.CaptureCoordinator

class CaptureCallbackBridge(val coordinator: CaptureCoordinator, val mode: Int) : CaptureCallbackBase() {
    override fun onCaptureCompleted(result: Any?) = coordinator.onEvent(this, result)
}
