// Stand-in for the camera library's device-quirk processing stage (outside code).
package handlers

import android.hardware.camera2.CameraCharacteristics

class QuirkOperation(val quirks: CameraCharacteristics)
