// Stand-in for the camera library's pipeline helpers (outside code).
package helpers

import cameraconfig.CaptureCallbackBase
import cameraconfig.ImageReaderSource
import camerautil.TaggedImageReader
import java.util.concurrent.atomic.AtomicBoolean

object PipelineHelpers {
    fun combineCallbacks(first: CaptureCallbackBase, second: CaptureCallbackBase): CaptureCallbackBase =
        object : CaptureCallbackBase() {
            override fun onCaptureCompleted(result: Any?) {
                first.onCaptureCompleted(result)
                second.onCaptureCompleted(result)
            }
        }

    fun newImageReader(width: Int, height: Int, format: Int, maxImages: Int): ImageReaderSource =
        TaggedImageReader(width, height, format, maxImages)

    fun atomicFlag(initial: Boolean) = AtomicBoolean(initial)
}
