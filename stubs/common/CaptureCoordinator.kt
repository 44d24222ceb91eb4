// Stand-in for the camera library's capture node and the messaging service's RPC (outside code).
package common

import android.os.Bundle
import camerautil.SafeCloseReader
import capture.CaptureOutputSpec
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import readers.NoMetadataReader
import java.io.IOException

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

    // No messaging service runs here, so every token request fails as the service would when absent.
    fun sendRequest(senderId: String, extras: Bundle, installationIdEnabled: Boolean): Task<*> =
        Tasks.forException<Any?>(IOException("SERVICE_NOT_AVAILABLE"))
}

object Checks {
    @JvmStatic
    fun checkNotNull(value: Any?): Any = value ?: throw NullPointerException("null reference")

    @JvmStatic
    fun checkNotEmpty(value: String?): String {
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value
    }
}
