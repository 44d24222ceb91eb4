// Stand-in for a media library's logger (outside code).
package logging

import android.util.Log

object MediaLog {
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
