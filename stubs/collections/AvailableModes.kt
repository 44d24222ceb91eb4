// Stand-in for camera-pipe's metadata helpers reading the modes a camera lists (outside code).
package collections

import android.hardware.camera2.CameraCharacteristics

/** The requested AE mode when listed (or nothing is listed), else ON when listed, else the first listed. */
fun supportedAeMode(properties: CameraCharacteristics, mode: Int): Int {
    val modes = properties.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: return mode
    return when {
        modes.isEmpty() || mode in modes -> mode
        CameraCharacteristics.CONTROL_AE_MODE_ON in modes -> CameraCharacteristics.CONTROL_AE_MODE_ON
        else -> modes[0]
    }
}

fun availableAfModes(properties: CameraCharacteristics): List<Int> =
    properties.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)?.toList().orEmpty()

fun availableAwbModes(properties: CameraCharacteristics): List<Int> =
    properties.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)?.toList().orEmpty()
