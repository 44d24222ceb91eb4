// Stand-in for the camera library's capture node and post-processing pipeline (outside code).
package capture

import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import cameraconfig.CaptureCallbackBase
import cameraconfig.DeferrableSurfaceHandle
import camerautil.SafeCloseReader
import common.CaptureCoordinator
import events.EventEdge
import handlers.QuirkOperation
import ops.StageOperation
import java.util.concurrent.Executor

// Modes 0 and 1 listen on the image edge (normal or virtual camera), mode 2 on the request edge.
class CaptureEdgeListener(val coordinator: CaptureCoordinator, val mode: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) = coordinator.onEvent(this, event)
}

class CaptureInputSpec(
    val size: Size,
    val inputFormat: Int,
    val outputFormats: List<Int>,
    val isVirtualCamera: Boolean,
    val imageEdge: EventEdge,
    val requestEdge: EventEdge
) {
    var primaryCallback: CaptureCallbackBase? = null
    var secondaryCallback: CaptureCallbackBase? = null
    var surface: DeferrableSurfaceHandle? = null
    var secondarySurface: DeferrableSurfaceHandle? = null
    var postviewSurface: DeferrableSurfaceHandle? = null
}

class CaptureOutputSpec(val processingEdge: EventEdge, val errorEdge: EventEdge, val inputFormat: Int, val outputFormats: List<Int>)

class PostProcessor(val executor: Executor, characteristics: CameraCharacteristics) {
    var input: CaptureOutputSpec? = null
    var quirkStage: QuirkOperation? = null
    var inputStage: StageOperation? = null
    var bitmapStage: StageOperation? = null
    var cropStage: StageOperation? = null
    var jpegStage: StageOperation? = null
    var exifStage: StageOperation? = null
    var outputStage: StageOperation? = null
    var yuvStage: StageOperation? = null
    val quirks: CameraCharacteristics = characteristics
    val hasYuvOutput: Boolean =
        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.outputFormats?.contains(35) == true
    val processed = ArrayList<Any?>()
    val errors = ArrayList<Any?>()
}

// Mode 0 hands processing events to the processor, mode 1 hands it errors.
class PostProcessorListener(val processor: PostProcessor, val mode: Int) : (Any?) -> Unit {
    /**
     * Events are only recorded here, while CameraX's processing node runs each capture through its
     * stages and delivers the result.
     */
    override fun invoke(event: Any?) = processor.executor.execute {
        synchronized(processor) { (if (mode == 0) processor.processed else processor.errors).add(event) }
    }
}

// Mode 1 (postview) has no reader to close.
class ReaderCloser(val reader: SafeCloseReader?, val mode: Int) : Runnable {
    override fun run() {
        reader?.safeClose()
    }
}
