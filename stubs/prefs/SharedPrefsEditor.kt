// Stand-in for a preferences wrapper over SharedPreferences (outside code).
package prefs

import android.content.SharedPreferences

class SharedPrefsEditor(private val preferences: SharedPreferences) {
    fun preferences(): SharedPreferences = preferences
}
