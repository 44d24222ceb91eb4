// Stand-in for a library's state-error helper (outside code).
package errors

object StateErrors {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
