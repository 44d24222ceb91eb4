// Stand-in for an outside library's executor and message helpers (outside code).
package com.google.android.recaptcha.internal

import android.os.Handler
import java.util.concurrent.RejectedExecutionException

object a_2 {
    /** Reports a command the handler refused to queue. */
    @JvmStatic
    fun c(handler: Handler): Nothing = throw RejectedExecutionException("$handler is shutting down")

    /** Builds prefix + obj + suffix. */
    @JvmStatic
    fun d(obj: Any?, suffix: String, prefix: String): String = prefix + obj + suffix
}
