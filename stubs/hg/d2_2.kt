// Stand-in for the coroutines library's interruptible-call thread state (outside code).
package hg

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/** Interrupts the thread that made it when the job is cancelled; states 0 working, 1 finished, 2 interrupting, 3 interrupted. */
class d2_2 : (Throwable?) -> Unit {
    private val thread = Thread.currentThread()

    @JvmField var f: DisposableHandle? = null

    @Volatile @JvmField var state = 0

    override fun invoke(cause: Throwable?) {
        while (true) {
            if (state != 0) return
            if (I.compareAndSet(this, 0, 2)) {
                thread.interrupt()
                state = 3
                return
            }
        }
    }

    /** Ends the call: drops the registration, or clears an interrupt already delivered. */
    fun l() {
        while (true) {
            when (val s = state) {
                0 -> if (I.compareAndSet(this, 0, 1)) {
                    f?.dispose()
                    return
                }
                2 -> Thread.onSpinWait()
                3 -> {
                    Thread.interrupted()
                    return
                }
                else -> m(s)
            }
        }
    }

    companion object {
        @JvmField val I: AtomicIntegerFieldUpdater<d2_2> = AtomicIntegerFieldUpdater.newUpdater(d2_2::class.java, "state")

        @JvmStatic
        fun m(state: Int): Nothing = throw IllegalStateException("Illegal state $state")
    }
}

object g0_2 {
    /** Registers [handler] on the job's cancellation (or completion) and returns the registration. */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun o(job: Job, onCancelling: Boolean, handler: d2_2): DisposableHandle =
        job.invokeOnCompletion(onCancelling, true, handler)
}
