// Stand-in for the Firebase heartbeat controller (outside code): heartbeat dates kept for one user agent.
package heartbeat

import android.content.Context
import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.Executor

interface HeartbeatSource

class HeartbeatSourceImpl(val context: Context, val executor: Executor, val userAgent: String) : HeartbeatSource {
    @JvmField
    val dates = LinkedHashSet<String>()
}

// Kind 0: the stored dates as a base64 JSON header value, cleared once taken; "" when there are none.
class HeartbeatHeaderCall(val source: HeartbeatSourceImpl, val kind: Int) : Callable<String> {
    override fun call(): String {
        val dates = synchronized(source.dates) { ArrayList(source.dates).also { source.dates.clear() } }
        if (dates.isEmpty()) return ""
        val entry = JSONObject().put("agent", source.userAgent).put("dates", JSONArray(dates))
        val json = JSONObject().put("heartbeats", JSONArray().put(entry)).put("version", "2").toString()
        return Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
