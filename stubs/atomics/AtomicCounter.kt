// Stand-in for atomicfu's atomic int (outside code).
package atomics

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** An atomic int starting at the given value, updated through [UPDATER]. */
class AtomicCounter(@Volatile @JvmField var value: Int) {
    companion object {
        @JvmField
        val UPDATER: AtomicIntegerFieldUpdater<AtomicCounter> =
            AtomicIntegerFieldUpdater.newUpdater(AtomicCounter::class.java, "value")
    }
}
