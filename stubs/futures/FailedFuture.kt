// Stand-in for Guava's failed future as compiled callers see it (outside code).
package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future that has already failed with the cause. */
class FailedFuture(cause: Throwable, mode: Int) : AbstractFuture<Any?>() {
    init {
        setException(cause)
    }
}
