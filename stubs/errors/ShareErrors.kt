// Stand-in for the share plugin's error reporting (outside code).
package errors

import android.util.Log

object ShareErrors {
    /** The last reported share error. */
    @Volatile var last: String? = null

    fun report(message: String) {
        Log.e("Share", message)
        last = message
    }
}
