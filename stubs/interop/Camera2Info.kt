// Stand-in for CameraX's Camera2 camera info (outside code).
package interop

import android.hardware.camera2.CameraCharacteristics
import cameracore.CameraInfoHandle

class Camera2Info(val cameraId: String, val characteristicsCompat: CharacteristicsCompat) : CameraInfoHandle {
    class CharacteristicsCompat(val characteristics: CameraCharacteristics)
}
