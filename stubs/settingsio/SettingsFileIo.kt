// Stand-in for the crash reporter's settings parser and cache file (outside code).
package settingsio

import java.io.File
import org.json.JSONObject
import settings.SettingsData

class SettingsFileIo(@JvmField val file: File) {
    // expires_at when the JSON has it, else now plus cache_duration seconds (an hour by default).
    fun parseSettings(json: JSONObject): SettingsData =
        SettingsData(json.optLong("expires_at", System.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000))
}
