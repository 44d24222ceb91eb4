// Stand-in for Firebase Installations (outside code): a random installation id kept in preferences.
package installations

import android.content.SharedPreferences
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.concurrent.Executor

interface InstallationsApi

class InstallationsClient(val preferences: SharedPreferences, val executor: Executor) : InstallationsApi {
    // The stored id, or a new 22-character one made and stored on first use.
    fun getId(): Task<Any?> = Tasks.call(executor) {
        synchronized(this) {
            preferences.getString("installation_id", null) ?: run {
                val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
                val id = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                preferences.edit().putString("installation_id", id).apply()
                id
            }
        }
    }
}
