package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.camera.TaskRunnable

/** Reports a network change to the session while the settings are active. */
class NetworkChangeReceiver(val settings: Settings, val listener: Listener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = TaskRunnable(this, 25).run()

    class Settings(var active: Boolean)

    class Listener(val session: Session)

    fun interface Session {
        fun updateState(state: Int, connected: Boolean)
    }
}
