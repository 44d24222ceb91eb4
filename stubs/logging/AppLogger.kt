// Stand-in for a logging helper (outside code).
package logging

import android.util.Log

object AppLogger {
    @JvmStatic fun report(message: String) {
        Log.e("AppLogger", message)
    }
}
