// Stand-in for a library's error log (outside code).
package errors

import android.util.Log

object ErrorLogger {
    @JvmStatic
    fun report(message: String) {
        Log.e("ErrorLogger", message)
    }
}
