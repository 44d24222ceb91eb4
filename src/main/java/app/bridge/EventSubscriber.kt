package app.bridge

// Receives the payload of one event.
fun interface EventSubscriber {
    fun onEvent(payload: Any?)
}
