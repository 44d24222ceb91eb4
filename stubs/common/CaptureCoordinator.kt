// Stand-in for the camera library's capture node and the messaging service's RPC (outside code).
package common

import android.os.Bundle
import camerautil.SafeCloseReader
import capture.CaptureOutputSpec
import com.google.android.gms.tasks.Task
import readers.NoMetadataReader

class CaptureCoordinator {
    var host: Any? = null
    var noMetadataReader: NoMetadataReader? = null
    var input: Any? = null
    var primaryReader: Any? = null
    var secondaryReader: SafeCloseReader? = null
    var output: CaptureOutputSpec? = null

    // Events its listeners deliver, each with the listener that delivered it.
    val events = ArrayList<Pair<Any, Any?>>()

    fun onEvent(source: Any, event: Any?) {
        synchronized(events) { events.add(source to event) }
    }

    // Token requests (the extras with the sender) waiting for the messaging service's answer.
    @JvmField
    val pending = ArrayList<Pair<Bundle, Task<Any?>>>()

    // Sends the token request for the sender; its task completes with the service's response bundle.
    fun sendRequest(senderId: String, extras: Bundle, installationIdEnabled: Boolean): Task<Any?> {
        extras.putString("sender", senderId)
        return Task<Any?>().also { synchronized(pending) { pending.add(Pair(extras, it)) } }
    }
}
