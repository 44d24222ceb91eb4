// Stand-in for the transport API's event, encoding, transformer and callback types (outside code).
package transportapi

class PayloadEncoding(val name: String)

fun interface PayloadTransformer {
    // Serialises the payload to bytes.
    fun apply(payload: Any?): Any?
}

fun interface ScheduleCallback {
    // Null when scheduled, else the failure.
    fun onSchedule(error: Exception?)
}

class TransportEvent(val payload: Any?, val priority: Int, val productData: ProductData? = null) {
    class ProductData(val productId: Int?)
}
