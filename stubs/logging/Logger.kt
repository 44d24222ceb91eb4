// Stand-in for the crypto library's logger (outside code).
package logging

import android.util.Log

object Logger {
    @JvmStatic fun warn(message: String) {
        Log.w("Logger", message)
    }
}
