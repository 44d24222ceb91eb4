// Stand-in for the media library's time and handler helpers (outside code).
package mediautil

import android.os.Handler
import android.os.Looper

object MediaUtil {
    private const val TIME_UNSET = -9223372036854775807L

    @JvmStatic
    fun msToUs(ms: Long): Long = if (ms == TIME_UNSET) ms else ms * 1000

    @JvmStatic
    fun usToMs(us: Long): Long = if (us == TIME_UNSET) us else us / 1000

    // A handler on the current thread's looper, or the main looper when the thread has none.
    @JvmStatic
    fun createHandler(callback: Handler.Callback?): Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper(), callback)
}
