// Stand-in for the messaging library's metadata and token continuations (outside code).
package messaging

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.camera.CameraPipelineNode
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import continuations.RpcContinuation
import firebasecore.CoreApp
import gmsclient.MessagingRpcClient
import java.util.concurrent.ExecutorService

class MessagingMetadata(val context: Context) {
    // Version code of the installed Play services, 0 when absent.
    fun getGmsVersionCode(): Int = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0).longVersionCode.toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    companion object {
        // The sender id from the options, else the project number of an app id "1:<number>:android:<hash>".
        @JvmStatic
        fun defaultSenderId(app: CoreApp): String {
            app.options.gcmSenderId?.let { return it }
            val parts = app.options.applicationId.split(":")
            return if (parts.size > 1 && parts[0] == "1") parts[1] else app.options.applicationId
        }
    }
}

// Kind 1 sends the token request for the installation id; kind 0 turns its response into the token and ends the executor.
class TokenContinuation(val node: CameraPipelineNode, val service: ExecutorService, val kind: Int) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> {
        if (kind == 0) service.shutdown()
        task.exception?.let { return Tasks.forException(it) }
        if (kind == 1) {
            val extras = Bundle()
            extras.putString("appid", task.getResult() as String)
            extras.putString("sender", MessagingMetadata.defaultSenderId(node.secondary as CoreApp))
            return (node.primary as MessagingRpcClient).requestToken(extras)
        }
        return Tasks.forResult(RpcContinuation(node.quaternary, 10).then(task))
    }
}
