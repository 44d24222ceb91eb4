// Stand-in for the crash reporter's settings fetcher (outside code).
package fetch

import java.io.IOException
import java.net.URL
import java.util.concurrent.ExecutorService
import org.json.JSONObject

class SettingsFetcher(@JvmField val executors: Executors, private val settingsUrl: String) {
    class Executors(@JvmField val background: ExecutorService)

    // The settings JSON read from the settings URL, or null when it cannot be read.
    fun fetchSettings(): JSONObject? = try {
        JSONObject(URL(settingsUrl).readText())
    } catch (e: IOException) {
        null
    }
}
