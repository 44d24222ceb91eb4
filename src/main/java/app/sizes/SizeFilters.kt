package app.sizes

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics

object SizeFilters {
    /** Keeps the sizes the camera can output; all of them when it lists none. */
    fun filter(characteristics: CameraCharacteristics, sizes: List<*>): List<*> {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return sizes
        val supported = map.getOutputSizes(SurfaceTexture::class.java)?.toSet() ?: return sizes
        return sizes.filter { it in supported }
    }
}
