// Stand-in for the camera library's surface edge and its link step (outside code).
package surfaceedge

import android.util.Size
import android.view.Surface
import camerautil.OutputTransform
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class StreamSpec(val resolution: Size)

class SettableSurface(private val future: ListenableFuture<Surface>) {
    fun getSurfaceFuture(): ListenableFuture<Surface> = future
}

class SurfaceEdgeNode(val streamSpec: StreamSpec, val hasCameraTransform: Boolean, val settableSurface: SettableSurface) {
    var linked = false
    private var closed = false

    /**
     * In this stub, closing only sets the flag, whereas CameraX's SurfaceEdge also disconnects its
     * surfaces when it is closed.
     */
    fun close() {
        closed = true
    }

    fun checkNotClosed() = check(!closed) { "Edge is already closed." }
}

class DualSurfaceOutput(val surface: Surface, val format: Int, val primaryTransform: OutputTransform, val secondaryTransform: OutputTransform)

class LinkSurfaceFunction(
    val edge: SurfaceEdgeNode,
    val settableSurface: SettableSurface,
    val format: Int,
    val primaryTransform: OutputTransform,
    val secondaryTransform: OutputTransform
) : AsyncFunction<Surface, Any?> {
    override fun apply(surface: Surface): ListenableFuture<Any?> {
        edge.checkNotClosed()
        return Futures.immediateFuture(DualSurfaceOutput(surface, format, primaryTransform, secondaryTransform))
    }
}
