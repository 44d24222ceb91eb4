// Stand-in for the player's device utilities and playback thread (outside code).
package media

import android.os.Build
import android.os.Handler
import java.util.Locale

object Util {
    @JvmField
    val DEVICE_INFO = "${Build.DEVICE}, ${Build.MODEL}, ${Build.MANUFACTURER}, ${Build.VERSION.SDK_INT}"

    /** Upper case independent of the default locale; null stays null. */
    @JvmStatic
    fun toUpperInvariant(text: String?): String? = text?.uppercase(Locale.US)
}

class PlayerHandlerThread(@JvmField val handler: Handler)
