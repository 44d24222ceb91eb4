// Stand-in for CameraX's device quirk list (outside code).
package quirks

import java.util.concurrent.CopyOnWriteArrayList

class DeviceQuirkList(private val quirks: List<Any>) {
    /** The quirk of that class, or null when the device has none. */
    fun <T> get(cls: Class<T>): T? = quirks.firstOrNull { cls.isInstance(it) }?.let(cls::cast)

    companion object {
        /** The quirks that apply to this device. */
        @JvmField val loaded = CopyOnWriteArrayList<Any>()

        @JvmStatic
        fun all(): DeviceQuirkList = DeviceQuirkList(loaded)
    }
}
