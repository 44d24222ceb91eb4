// Stand-in for a library's failure helpers (outside code).
package faults

object Faults {
    fun missingOption(name: String, message: String): Nothing = throw NullPointerException(message + name)

    fun unsupported(): Nothing = throw UnsupportedOperationException()
}
