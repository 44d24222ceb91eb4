// Stand-in for the messaging library's RPC response handling (outside code).
package rpc

import android.os.Bundle
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class ChannelFactory {
    companion object {
        // A response carrying "error" becomes a failed task; any other response is the result.
        @JvmField
        val unwrapResponse = SuccessContinuation<Bundle?, Bundle?> { response ->
            val error = response?.getString("error")
            if (error != null) Tasks.forException(IOException(error)) else Tasks.forResult(response)
        }
    }
}
