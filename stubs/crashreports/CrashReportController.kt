// Stand-in for the crash reporter's core, breadcrumb forwarding and report sending (outside code).
package crashreports

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

class BreadcrumbForwarder(val core: Core) {
    /** Crash-reporting core: start time, workers and the log lines written so far. */
    class Core(val startTime: Long, val workers: Workers) {
        val log = CopyOnWriteArrayList<String>()
    }

    class Workers(val common: ExecutorService)
}

/** Writes the message to the core's log at the given time since the core started. */
class LogBreadcrumbTask(private val core: BreadcrumbForwarder.Core, private val timestamp: Long, private val message: String) : Runnable {
    override fun run() {
        core.log.add("$timestamp $message")
    }
}

class CrashReportController(val reportingCoordinator: ReportingCoordinator, val backgroundWorker: BackgroundWorker) {
    /** Sessions not yet turned into reports. */
    val openSessions = ConcurrentLinkedQueue<String>()
    val sendCompletion = TaskCompletionSource<Void?>()

    class BackgroundWorker(val executor: Executor)

    class ReportingCoordinator(private val sender: (String) -> Unit) {
        val cachedReports = ConcurrentLinkedQueue<String>()

        /** Sends every cached report except the one of [keepSession] on [executor]. */
        fun sendReports(keepSession: String?, executor: Executor) {
            executor.execute {
                for (report in cachedReports) if (report != keepSession && cachedReports.remove(report)) sender(report)
            }
        }
    }

    companion object {
        /** Turns the open sessions into cached reports. */
        @JvmStatic
        fun prepareReports(controller: CrashReportController) {
            while (true) controller.reportingCoordinator.cachedReports.add(controller.openSessions.poll() ?: return)
        }
    }
}
