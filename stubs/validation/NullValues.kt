// Stand-in for a null-value check helper (outside code).
package validation

object NullValues {
    @JvmStatic
    fun fail(message: String) {
        throw NullPointerException(message)
    }
}
