// Stand-in for the camera library's camera-id label (outside code).
package cameraid

object CameraIdFormatter {
    // Kept short, so "<label>#openCamera" stays within the trace section name limit.
    @JvmStatic
    fun format(cameraId: String): String = "Camera-" + cameraId.take(100)
}
