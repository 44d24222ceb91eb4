// Stand-in for CameraX's observable value API (outside code).
package observable

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

interface Observable {
    fun addObserver(executor: Executor, observer: Observer)

    fun fetchData(): ListenableFuture<*>

    fun removeObserver(observer: Observer)
}

interface Observer {
    fun onNewData(value: Any?)

    fun onError(error: Throwable)
}

/** Marks a stored state as an error. */
class ErrorValue(@JvmField val error: Throwable)

/** One observer registration: while active, delivers the reference's value for each newer version. */
class ListenerEntry(private val ref: AtomicReference<Any?>, private val executor: Executor, private val observer: Observer) {
    @JvmField val active = AtomicBoolean(true)
    private var lastVersion = -1

    fun notifyVersion(version: Int) {
        if (!active.get()) return
        executor.execute {
            synchronized(this) {
                if (!active.get() || version <= lastVersion) return@execute
                lastVersion = version
            }
            val value = ref.get()
            if (value is ErrorValue) observer.onError(value.error) else observer.onNewData(value)
        }
    }
}
