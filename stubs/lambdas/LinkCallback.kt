// Stand-in for the camera library's surface-link callback (outside code).
package lambdas

import android.util.Log
import app.camera.CameraPipelineNode
import com.google.common.util.concurrent.FutureCallback
import dualsurface.SurfaceProcessorHandle
import surfaceedge.SurfaceEdgeNode

// Kind 26: the linked output goes to the node's surface processor; a failure is logged.
class LinkCallback(val kind: Int, val node: CameraPipelineNode, val edge: SurfaceEdgeNode) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        (node.primary as SurfaceProcessorHandle?)?.onOutputSurface(result)
    }

    override fun onFailure(t: Throwable) {
        Log.e("DualSurfaceProcessorNode", "Failed to link output surface of $edge", t)
    }
}
