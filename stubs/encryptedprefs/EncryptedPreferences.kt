// Stand-in for encrypted shared preferences (outside code): the decrypted view over its backing store.
package encryptedprefs

import android.content.SharedPreferences

class EncryptedPreferences(backing: SharedPreferences) : SharedPreferences by backing
