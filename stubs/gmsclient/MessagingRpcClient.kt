// Stand-in for the Play services messaging API client (outside code): requests wait in `pending` for the service's answer.
package gmsclient

import android.content.Context
import android.os.Bundle
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.tasks.Task

class MessagingRpcClient(val context: Context, val activity: Any?, val api: Any, val options: Api.ApiOptions, val settings: GoogleApi.Settings) {
    @JvmField
    val pending = ArrayList<Pair<Bundle, Task<Any?>>>()

    // Sends the token request; its task completes with the service's response bundle.
    fun requestToken(extras: Bundle): Task<Any?> = Task<Any?>().also { synchronized(pending) { pending.add(Pair(extras, it)) } }

    companion object {
        @JvmField
        val API: Any = "Messaging.API"
    }
}
