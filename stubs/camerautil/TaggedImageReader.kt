// Stand-in for the camera library's image reader and surface helpers (outside code).
package camerautil

import android.graphics.Rect
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import cameraconfig.CameraHandle
import cameraconfig.CaptureCallbackBase
import cameraconfig.DeferrableSurfaceHandle
import cameraconfig.ImageReaderSource
import listeners.ImageArrivalListener
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class DynamicRangeSpec

class ImmediateSurfaceHandle(val surface: Surface, val size: Size, val format: Int) : DeferrableSurfaceHandle()

class OutputTransform(val resolution: Size, val cropRect: Rect, val camera: CameraHandle?, val rotationDegrees: Int, val mirroring: Boolean)

class SafeCloseReader(private val reader: ImageReaderSource) {
    private val closed = AtomicBoolean()

    fun safeClose() {
        if (closed.compareAndSet(false, true)) reader.close()
    }
}

// Each image is handed on paired with the oldest capture result not yet matched.
class TaggedImageReader(width: Int, height: Int, format: Int, maxImages: Int) : ImageReaderSource {
    private val reader = ImageReader.newInstance(width, height, format, maxImages)
    private val results = ConcurrentLinkedQueue<Any>()
    val captureCallback: CaptureCallbackBase = object : CaptureCallbackBase() {
        override fun onCaptureCompleted(result: Any?) {
            if (result != null) results.add(result)
        }
    }
    override val surface: Surface get() = reader.surface

    override fun setOnImageAvailableListener(listener: ImageArrivalListener, executor: Executor) {
        reader.setOnImageAvailableListener({ r ->
            val image = r.acquireNextImage()
            // Images pair with results by arrival order here, while CameraX's metadata image
            // reader matches them by timestamp.
            executor.execute { listener.onImageAvailable(android.util.Pair(image, results.poll())) }
        }, Handler(Looper.getMainLooper()))
    }

    override fun close() = reader.close()
}

object ThreadChecks {
    fun checkMainThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}
