// Stand-in for the player's device utilities and playback thread (outside code).
package media

import android.os.Build
import android.os.Handler

object Util {
    @JvmField
    val DEVICE_INFO = "${Build.DEVICE}, ${Build.MODEL}, ${Build.MANUFACTURER}, ${Build.VERSION.SDK_INT}"
}

class PlayerHandlerThread(@JvmField val handler: Handler)
