// Stand-in for Guava's immediate futures as compiled callers see them (outside code).
package futures

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

object FutureValues {
    @JvmStatic fun immediate(value: Any?): ListenableFuture<Any?> = Futures.immediateFuture(value)
}

/** A future that has already failed with the cause. */
class FailedFuture(cause: Throwable, mode: Int) : AbstractFuture<Any?>() {
    init {
        setException(cause)
    }
}
