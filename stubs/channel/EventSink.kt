// Stand-in for the Flutter engine's method channel to the Dart side (outside code).
package channel

fun interface EventSink {
    fun invoke(method: String, arguments: Any?, callback: Any?)
}
