// Stand-in for the camera library's capture callback wrapper (outside code).
package camera

import android.hardware.camera2.CameraCaptureSession

class CaptureCallbackWrapper {
    lateinit var callback: CameraCaptureSession.CaptureCallback
}
