package app.bridge

// One member of a subscriber group; receives each event payload sent to the group.
fun interface Subscriber {
    fun onEvent(payload: Any?)
}
