package app.delivery

import app.coroutines.TaskContext

object UndeliveredElements {
    /** Hands the element to the callback; a failure of the callback goes to the context. */
    fun deliver(callback: (Any?) -> Unit, element: Any?, context: TaskContext) {
        try {
            callback(element)
        } catch (e: Throwable) {
            context.handleException(RuntimeException("Exception in undelivered element handler for $element", e))
        }
    }
}
