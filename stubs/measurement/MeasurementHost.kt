// Stand-in for the analytics library's measurement service parts (outside code).
package measurement

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import app.core.MultiPurposeHandler
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference
import stacktrace.StackTraceTrimmerStep

class ClientHolder

class MeasurementHost(@JvmField val log: DiagnosticLog?, @JvmField val store: TriggerStore?, val appId: String?) {
    fun appIdProvider() = this

    companion object {
        @JvmStatic
        fun checkLogReady(log: DiagnosticLog?) {
            checkNotNull(log) { "Component not created" }
        }

        @JvmStatic
        fun checkStoreReady(store: TriggerStore?) {
            checkNotNull(store) { "Component not created" }
        }
    }
}

class DiagnosticLog(private val tag: String) {
    @JvmField val warn = Level(Log.WARN)
    @JvmField val verbose = Level(Log.VERBOSE)

    // Writes "message: arg, arg" at its priority.
    inner class Level(private val priority: Int) {
        fun logWithArg(arg: Any?, message: String) = write(message, arg)

        fun logWithTwoArgs(a: Any?, b: Any?, message: String) = write(message, a, b)

        fun logWithThreeArgs(message: String, a: Any?, b: Any?, c: Any?) = write(message, a, b, c)

        private fun write(message: String, vararg args: Any?) {
            Log.println(priority, tag, message + args.joinToString(", ", ": "))
        }
    }

    companion object {
        // Values are logged as they are; nothing is redacted here.
        @JvmStatic
        fun safeArg(value: Any?): Any? = value
    }
}

object Flags {
    // The largest retry delay in seconds before the back-off starts again.
    @JvmField val triggerRetryLimit = Flag(8)

    class Flag<T>(@JvmField var value: T) {
        // An override given by the caller wins over the configured value.
        fun get(override: T?): T = override ?: value
    }
}

class PendingTrigger(@JvmField val source: Int, @JvmField val timestamp: Long, @JvmField val uri: String?)

class TriggerStore {
    @JvmField val uriSourceBundle = AtomicReference<Bundle?>()

    // The last registration time of each trigger source, from the stored bundle.
    fun uriSourcesToTimes(): SparseArray<Long> {
        val times = SparseArray<Long>()
        val bundle = uriSourceBundle.get() ?: return times
        val sources = bundle.getIntArray("uriSources") ?: return times
        val timestamps = bundle.getLongArray("uriTimestamps") ?: return times
        if (sources.size != timestamps.size) return times
        for (i in sources.indices) times.put(sources[i], timestamps[i])
        return times
    }
}

// Registers pending triggers one at a time on the worker thread; register must answer the listener
// on that thread.
class RegistrarHost(@JvmField val host: Any?, val worker: Handler, private val register: (PendingTrigger, app.core.ResultListener) -> Unit) {
    @JvmField var registering = false
    @JvmField var retryDelaySeconds = 1
    @JvmField var retryTimer: RetryTimer? = null
    private val pending = ArrayDeque<PendingTrigger>()

    fun checkWorkerThread() {
        check(Looper.myLooper() == worker.looper) { "Call expected from worker thread" }
    }

    fun pendingTriggers(): MutableCollection<PendingTrigger> = pending

    fun registerNext() {
        checkWorkerThread()
        if (registering) return
        val trigger = pending.poll() ?: return
        registering = true
        register(trigger, MultiPurposeHandler(3, this, trigger))
    }
}

// Retries the registrar's next registration after the delay.
class RetryTimer(private val registrar: RegistrarHost, host: MeasurementHost, mode: Int) {
    fun schedule(delayMs: Long) {
        registrar.worker.postDelayed({ registrar.registerNext() }, delayMs)
    }
}

// Keeps the first and last frames, maxFrames in all, of a longer trace.
class StackTraceTrimmerSet(private val maxFrames: Int) : StackTraceTrimmerStep {
    override fun trimStackTrace(stackTraceElements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTraceElements.size <= maxFrames) return stackTraceElements
        val head = maxFrames / 2
        return stackTraceElements.copyOfRange(0, head) +
            stackTraceElements.copyOfRange(stackTraceElements.size - (maxFrames - head), stackTraceElements.size)
    }
}
