// Stand-in for the messaging library's RPC response continuation (outside code).
package continuations

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.io.IOException

// Kind 10: the response bundle's registration_id is the token; an "error" entry or no answer fails.
class RpcContinuation(val rpc: Any?, val kind: Int) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        task.exception?.let { throw it }
        val response = task.getResult() as Bundle?
        response?.getString("registration_id")?.let { return it }
        throw IOException(response?.getString("error") ?: "SERVICE_NOT_AVAILABLE")
    }
}
