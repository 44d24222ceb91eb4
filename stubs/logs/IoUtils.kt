// Stand-in for a library's tagged log (outside code).
package logs

import android.util.Log

object IoUtils {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
