// Stand-in for the crash reporter's stream closing helper (outside code).
package ioutil

import android.util.Log
import java.io.Closeable
import java.io.IOException

object CloseUtil {
    @JvmStatic
    fun closeOrLog(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
