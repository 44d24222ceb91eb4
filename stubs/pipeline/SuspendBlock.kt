// Stand-in for the compiled suspend-lambda bodies of the state holder and the blocking bridge (outside code).
package pipeline

import app.exec.StateHolder
import functions.OneArgAction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** The job of a scope-mode holder, launched at start and when re-armed: runs the holder's action. */
class SuspendBlock(private val holder: StateHolder, completion: Continuation<*>?, case: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        (holder.listeners as () -> Any?).invoke()
    }
}

/** Launched on close: runs the holder's action a last time as its final clean-up. */
class CloseBlock(private val holder: StateHolder, completion: Continuation<*>?, case: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        (holder.listeners as () -> Any?).invoke()
    }
}

/** Runs the block, giving null when it takes longer than waitMillis. */
class TimeoutBlock(bridge: Any?, private val block: OneArgAction, private val waitMillis: Long, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = withTimeoutOrNull(waitMillis) { block(this) }
}
