/*
 * Logs a throwable at error level with its message and stack trace.
 */
package app.errors

import android.util.Log

object ErrorReporter {
    fun log(error: Throwable) {
        Log.e("ErrorReporter", error.message, error)
    }
}
