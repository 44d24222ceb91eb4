// Stand-in for the camera library's capture configuration and surface types (outside code).
package cameraconfig

import android.view.Surface
import camerautil.DynamicRangeSpec
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import listeners.ImageArrivalListener
import java.util.concurrent.Executor

// Key of one configuration option; keys compare by identity.
class OptionKey(val name: String)

interface CameraHandle

abstract class CaptureCallbackBase {
    abstract fun onCaptureCompleted(result: Any?)
}

open class DeferrableSurfaceHandle {
    private val termination = SettableFuture.create<Void?>()
    val terminationFuture: ListenableFuture<Void?> get() = termination

    // Nothing holds the surface in use here, so it terminates once closed.
    fun close() {
        termination.set(null)
    }
}

interface ImageReaderSource {
    val surface: Surface
    fun setOnImageAvailableListener(listener: ImageArrivalListener, executor: Executor)
    fun close()
}

object InputOptions {
    val RAW_JPEG_MODE = OptionKey("rawJpegMode")
    val REQUESTED_FORMAT = OptionKey("requestedFormat")
}

object UseCaseOptions {
    val OPTION_UNPACKER = OptionKey("optionUnpacker")
}

class StillCaptureConfig(private val options: Map<OptionKey, Any?>, private val inputFormat: Int) {
    fun retrieveOption(key: OptionKey, defaultValue: Any?): Any? = if (options.containsKey(key)) options[key] else defaultValue

    fun getInputFormat(): Int = inputFormat

    companion object {
        val BUFFER_FORMAT = OptionKey("bufferFormat")
        val POSTVIEW_OPTION = OptionKey("postview")
    }
}

class SurfaceOutputSpec(
    val surface: DeferrableSurfaceHandle,
    val sharedSurfaces: List<*>,
    val mirrorMode: Int,
    val surfaceGroupId: Int,
    val dynamicRange: DynamicRangeSpec
)
