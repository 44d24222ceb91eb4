// Stand-in for the transport library's event builder and measurement config values (outside code).
package com.google.android.gms.internal.measurement

import transportruntime.EncodedPayloadData
import java.util.Collections

class fb_2 {
    companion object {
        @JvmField
        val c = fb_2()
    }
}

class vd_2

// Collects an event's fields; b() builds the immutable event.
class se_2 {
    @JvmField var a: String? = null
    @JvmField var b: Int? = null
    @JvmField var c: EncodedPayloadData? = null
    @JvmField var d: Long? = null
    @JvmField var e: Long? = null
    @JvmField var f: MutableMap<String, String>? = null
    @JvmField var g: Int? = null

    fun b(): Map<String, Any?> {
        val fields = linkedMapOf(
            "transportName" to a, "code" to b, "encodedPayload" to c, "eventMillis" to d,
            "uptimeMillis" to e, "autoMetadata" to f, "productId" to g
        )
        val missing = listOf("transportName", "encodedPayload", "eventMillis", "uptimeMillis", "autoMetadata")
            .filter { fields[it] == null }.joinToString("") { " $it" }
        check(missing.isEmpty()) { "Missing required properties:$missing" }
        return Collections.unmodifiableMap(fields)
    }
}
