package app.coroutines

/** The context of a task, to which failures are reported. */
fun interface TaskContext {
    fun handleException(exception: Throwable)
}
