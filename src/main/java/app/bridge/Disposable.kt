package app.bridge

// Releases the held resource or registration.
fun interface Disposable {
    fun dispose()
}
