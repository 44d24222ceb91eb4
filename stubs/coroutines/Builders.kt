// Stand-in for kotlinx.coroutines' launch/runBlocking builders as compiled callers see them (outside code).
package coroutines

import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Builders {
    /** Starts the block in the scope; bit 0 of the default mask means no context was given. */
    @JvmStatic
    fun launch(scope: Scope, context: CoroutineContext?, block: suspend (CoroutineScope) -> Unit, mask: Int) =
        CancellableTask(scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context) { block(this) })

    /** Runs the block on the dispatcher, blocking the caller until its result is ready. */
    @JvmStatic
    fun runBlocking(dispatcher: ExecutorDispatcher, block: suspend (CoroutineScope) -> Any?): Any? =
        kotlinx.coroutines.runBlocking(dispatcher) { block(this) }
}

open class Scope(override val coroutineContext: CoroutineContext) : CoroutineScope

/** A coroutine dispatcher running blocks on the executor. */
class ExecutorDispatcher(@JvmField val executor: Executor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)
}

interface Cancellable {
    /** Cancels the job; null means no specific cause. */
    fun cancel(cause: CancellationException?)
}

class CancellableTask(@JvmField val job: Job) : Cancellable {
    override fun cancel(cause: CancellationException?) = job.cancel(cause)
}
