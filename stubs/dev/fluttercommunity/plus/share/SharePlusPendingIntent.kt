// Stand-in for the share plugin's chooser result receiver (outside code).
package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class SharePlusPendingIntent : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        chosen = (intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT))?.flattenToString()
    }

    companion object {
        /** The component the user picked in the last chooser. */
        @Volatile var chosen: String? = null
    }
}
