// Stand-in for Firebase Sessions' event types and encoder (outside code).
package events

import org.json.JSONObject

class Config

/** A session event. */
class Event(
    @JvmField val sessionId: String,
    @JvmField val firstSessionId: String,
    @JvmField val sessionIndex: Int,
    @JvmField val timestampUs: Long,
)

class EventEncoder {
    /** The event as JSON text. */
    fun encode(event: Event): String = JSONObject()
        .put("event_type", "SESSION_START")
        .put("session_id", event.sessionId)
        .put("first_session_id", event.firstSessionId)
        .put("session_index", event.sessionIndex)
        .put("event_timestamp_us", event.timestampUs)
        .toString()

    companion object {
        @JvmField val ENCODER = EventEncoder()
    }
}
