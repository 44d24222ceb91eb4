package app.bridge

// Completes a pending result with the given value.
fun interface Completer {
    fun complete(value: Any?)
}
