// Stand-in for the coroutines library's interruptible-call thread state (outside code).
package coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.DisposableHandle

/** Interrupts the thread that made it when the job is cancelled; states 0 working, 1 finished, 2 interrupting, 3 interrupted. */
class ThreadState : (Throwable?) -> Unit {
    private val thread = Thread.currentThread()

    @JvmField var cancelHandle: DisposableHandle? = null

    @Volatile @JvmField var state = 0

    override fun invoke(cause: Throwable?) {
        while (true) {
            if (state != 0) return
            if (stateUpdater.compareAndSet(this, 0, 2)) {
                thread.interrupt()
                state = 3
                return
            }
        }
    }

    /** Ends the call: drops the registration, or clears an interrupt already delivered. */
    fun clearInterrupt() {
        while (true) {
            when (val s = state) {
                0 -> if (stateUpdater.compareAndSet(this, 0, 1)) {
                    cancelHandle?.dispose()
                    return
                }
                2 -> Thread.onSpinWait()
                3 -> {
                    Thread.interrupted()
                    return
                }
                else -> invalidState(s)
            }
        }
    }

    companion object {
        @JvmField val stateUpdater: AtomicIntegerFieldUpdater<ThreadState> = AtomicIntegerFieldUpdater.newUpdater(ThreadState::class.java, "state")

        @JvmStatic
        fun invalidState(state: Int): Nothing = throw IllegalStateException("Illegal state $state")
    }
}
