// Stand-in for the messaging library's IPC types (outside code).
package ipc

import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class EventSinkHolder {
    // Set once Dart listens; null until then.
    @JvmField var sink: Any? = null
}

class MessengerCompat(val binder: IBinder)

// Sends each request through the given transport; the task holds its response or its failure.
class TaskSource(private val transport: (Bundle) -> Bundle?) {
    fun sendRequest(request: Bundle): Task<Bundle?> = try {
        Tasks.forResult(transport(request))
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}
