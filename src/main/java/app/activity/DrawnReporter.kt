package app.activity

/** Holds the runnable waiting for the next draw (TaskRunnable kind 5 runs and clears it). */
class DrawCallbackHolder {
    var pendingRunnable: Runnable? = null
}

/** Reports once that the content was drawn, to every callback waiting for it. */
class DrawnReporter {
    var reported = false
    val callbacks = ArrayList<Runnable>()

    companion object {
        fun notifyReported(reporter: DrawnReporter) {
            val waiting = synchronized(reporter) {
                reporter.reported = true
                reporter.callbacks.toList().also { reporter.callbacks.clear() }
            }
            waiting.forEach { it.run() }
        }
    }
}
