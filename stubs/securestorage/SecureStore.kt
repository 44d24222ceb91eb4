// Stand-in for the secure-storage plugin's store, its migration callback and errors (outside code).
package securestorage

import android.content.SharedPreferences
import android.util.Base64
import encryptedprefs.EncryptedPreferences
import handlers.PendingResult
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.Cipher

interface MigrationCallback {
    fun onSuccess(result: Any?)
    fun onMigrationFailed(e: Exception)
}

// The preferences in use and the custom cipher (set up for encryption) for values written outside the encrypted store.
class SecureStore(var activePreferences: SharedPreferences, val cipher: Cipher) {
    // Copies every entry of source into target, the value encrypted with cipher and stored as Base64.
    fun migrate(source: EncryptedPreferences, target: SharedPreferences, cipher: Cipher) {
        val editor = target.edit()
        for ((key, value) in source.all) {
            if (value == null) continue
            val encrypted = cipher.doFinal(value.toString().toByteArray(Charsets.UTF_8))
            editor.putString(key, Base64.encodeToString(encrypted, Base64.DEFAULT))
        }
        if (!editor.commit()) throw IOException("Migrated values could not be written")
    }

    companion object {
        @JvmStatic
        fun completeMigration(pending: PendingResult) {
            pending.complete = true
        }
    }
}

object SecurityErrors {
    @JvmStatic
    fun fail(message: String) {
        throw GeneralSecurityException(message)
    }
}
