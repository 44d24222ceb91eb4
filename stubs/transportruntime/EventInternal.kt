// Stand-in for the transport runtime's internal event and its builder (outside code).
package transportruntime

import java.util.Collections

class EventInternal {
    // Collects an event's fields; build() makes the immutable event.
    class Builder {
        @JvmField var transportName: String? = null
        @JvmField var code: Int? = null
        @JvmField var encodedPayload: EncodedPayloadData? = null
        @JvmField var eventMillis: Long? = null
        @JvmField var uptimeMillis: Long? = null
        @JvmField var autoMetadata: MutableMap<String, String>? = null
        @JvmField var productId: Int? = null

        /**
         * Returns an unmodifiable field map, not the EventInternal the real builder makes; missing
         * required fields still throw IllegalStateException.
         */
        fun build(): Map<String, Any?> {
            val fields = linkedMapOf(
                "transportName" to transportName, "code" to code, "encodedPayload" to encodedPayload, "eventMillis" to eventMillis,
                "uptimeMillis" to uptimeMillis, "autoMetadata" to autoMetadata, "productId" to productId
            )
            val missing = listOf("transportName", "encodedPayload", "eventMillis", "uptimeMillis", "autoMetadata")
                .filter { fields[it] == null }.joinToString("") { " $it" }
            check(missing.isEmpty()) { "Missing required properties:$missing" }
            return Collections.unmodifiableMap(fields)
        }
    }
}
