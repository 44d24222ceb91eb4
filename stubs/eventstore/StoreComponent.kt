// Stand-in for the transport event store (outside code).
package eventstore

import transportruntime.TransportContextSpec

fun interface StoreComponent {
    // Keeps the event for later delivery to the context's backend.
    fun persist(context: TransportContextSpec, event: Map<String, Any?>)
}
