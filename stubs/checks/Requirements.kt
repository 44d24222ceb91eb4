// Stand-in for Kotlin's require(...) failure (outside code).
package checks

object Requirements {
    @JvmStatic fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}
