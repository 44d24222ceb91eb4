package app.video

import android.util.Size
import android.view.Surface
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor

/** A video quality with its candidate sizes, preferred first. */
class VideoQuality(val name: String, val sizes: List<Size>) {
    companion object {
        /** Every quality, best first. */
        val allQualities = listOf(
            VideoQuality("UHD", listOf(Size(3840, 2160), Size(4096, 2160))),
            VideoQuality("FHD", listOf(Size(1920, 1080), Size(1920, 1088))),
            VideoQuality("HD", listOf(Size(1280, 720))),
            VideoQuality("SD", listOf(Size(720, 480), Size(640, 480))),
        )
    }
}

/** The dynamic ranges a camera supports for video and the size chosen per quality; empty when none. */
class QualityOptions(val supportedRanges: Set<Any?> = emptySet(), val sizes: Map<VideoQuality, Size> = emptyMap())

/** A camera id with what the camera reports about itself. */
class CameraTarget(val cameraId: String, val cameraInfo: Info) {
    class Info(private val dynamicRanges: Set<Any?>, private val sizesByFormat: Map<Int, List<Size>>) {
        fun supportedDynamicRanges() = dynamicRanges

        fun outputSizes(format: Int) = sizesByFormat[format].orEmpty()
    }
}

/** Completes its completer when the video is done (TaskRunnable kind 14). */
class VideoCompletion {
    val completer: SettableFuture<Void?> = SettableFuture.create()
}

/** Encoder session on an input surface; release frees the surface. */
class VideoEncoderSession(val surface: Surface?) {
    var released = false

    fun release() {
        released = true
        surface?.release()
    }
}

/** One more try at video setup once the recorder's pending setup is done (TaskRunnable kind 12). */
class VideoSetupRetry(val recorder: Recorder, val surfaceRequest: Any?, val timebase: Any?, val attempt: Int) {
    var cancelled = false

    interface Recorder {
        val executor: Executor
        fun pendingSetup(): ListenableFuture<*>
        fun setupVideo(surfaceRequest: Any?, timebase: Any?)
    }
}
