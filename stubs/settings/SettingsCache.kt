// Stand-in for the crash reporter's settings controller (outside code).
package settings

import android.content.Context
import android.util.Log
import app.core.MultiPurposeHandler
import com.google.android.gms.tasks.TaskCompletionSource
import fetch.SettingsFetcher
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import settingsio.SettingsFileIo

class SettingsCache(@JvmField val context: Context, @JvmField val identity: SettingsIdentity, @JvmField val parser: SettingsFileIo, @JvmField val cacheFile: SettingsFileIo) {
    @JvmField val settingsRef = AtomicReference<SettingsData?>()
    // Completed with the first settings that are loaded.
    @JvmField val taskSourceRef = AtomicReference(TaskCompletionSource<SettingsData>())

    companion object {
        @JvmStatic
        fun logSettings(json: JSONObject, prefix: String) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", prefix + json)
        }
    }
}

class SettingsData(@JvmField val expiresAtMillis: Long)

class SettingsIdentity(@JvmField val instanceIdentifier: String?)

// Mode 0: fetches the settings JSON with the handler's target, the SettingsFetcher.
class SettingsTask(private val handler: MultiPurposeHandler, mode: Int) : Callable<JSONObject?> {
    override fun call(): JSONObject? = (handler.target as SettingsFetcher).fetchSettings()
}
