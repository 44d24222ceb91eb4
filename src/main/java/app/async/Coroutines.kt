package app.async

import app.bridge.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

object Coroutines {
    /** Runs the task to completion, blocking the calling thread. */
    fun block(task: SuspendTask): Any? = runBlocking { task.run() }

    fun cancelScope(scope: CoroutineScope) = scope.cancel()
}
