// Stand-in for the transport runtime, its context and encoded payloads (outside code).
package transportruntime

import scheduling.EventScheduler
import transportapi.PayloadEncoding

class EncodedPayloadData(val encoding: PayloadEncoding, val bytes: ByteArray)

class RuntimeHandle(val scheduler: EventScheduler, val eventClock: Clock, val uptimeClock: Clock) {
    fun interface Clock {
        fun getTime(): Long
    }
}

class TransportContextSpec(val backendName: String, val extras: ByteArray? = null, val priority: Int = 0) {
    fun withPriority(priority: Int) = TransportContextSpec(backendName, extras, priority)
}
