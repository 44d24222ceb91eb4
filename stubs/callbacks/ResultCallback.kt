// Stand-in for the Flutter engine's message reply callback (outside code).
package callbacks

fun interface ResultCallback {
    fun deliver(reply: Any?)
}
