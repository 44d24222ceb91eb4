package app.cameracore

import android.view.Surface

/** Holds at most one frame until its task delivers it to the consumer. */
class FrameQueue(private val consumer: (Any) -> Unit) {
    val lock = Any()
    var pendingTask: Runnable? = null
    var pendingFrame: Any? = null

    fun deliver(frame: Any) = consumer(frame)
}

/** Audio source state codes 1 (configured), 2 (started), 3 (released) to ordinals 0, 1, 2. */
object StateOrdinals {
    fun ordinal(state: Int) = state - 1
}

/** Owns the surfaces it processes; release frees them all. */
class SurfaceProcessor {
    val surfaces = ArrayList<Surface>()
    var released = false

    fun release() {
        released = true
        surfaces.forEach { it.release() }
        surfaces.clear()
    }
}
