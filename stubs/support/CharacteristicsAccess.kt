// Stand-in for CameraX support helpers: characteristics access and state errors (outside code).
package support

import android.hardware.camera2.CameraCharacteristics

object CharacteristicsAccess {
    /** The value of the key on this camera, or null when absent. */
    @Suppress("UNCHECKED_CAST")
    fun getValue(characteristics: CameraCharacteristics, key: CameraCharacteristics.Key<*>): Any? =
        characteristics.get(key as CameraCharacteristics.Key<Any?>)
}

object ErrorHelper {
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)
}
