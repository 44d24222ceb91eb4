// Stand-in for the camera library's camera-manager provider (outside code).
package inject

import android.content.Context

class CameraProvider(private val context: Context) {
    fun get(): Any? = context.getSystemService(Context.CAMERA_SERVICE)
}
