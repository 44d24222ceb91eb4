// Stand-in for the Flutter engine's method-call result (outside code).
package channel

interface ResultSink {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
