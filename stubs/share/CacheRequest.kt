// Stand-in for the share plugin's share context (outside code).
package share

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import java.io.File

class CacheRequest(val context: Context, val activity: Activity?) {
    val providerAuthority: Lazy<String> = lazy { context.packageName + ".share_provider" }

    /** The chooser's PendingIntent must be mutable from API 31 so the chosen component can be filled in. */
    val pendingIntentFlag: Lazy<Int> = lazy { if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0 }

    fun shareCacheFolder(): File = File(context.cacheDir, "share_plus")

    companion object {
        /** The part of a MIME type before "/". */
        fun mainCategory(mime: String): String = mime.substringBefore('/')
    }
}
