// Stand-in for atomicfu's atomic boolean (outside code).
package atomics

import java.util.concurrent.atomic.AtomicBoolean

class AtomicFlag(initial: Boolean) {
    private val flag = AtomicBoolean(initial)

    /** Sets false to true; true only for the call that changed it. */
    fun trySet(): Boolean = flag.compareAndSet(false, true)

    fun get(): Boolean = flag.get()
}
