// Stand-in for a library's string builder helper (outside code).
package strings

object StringBuilders {
    @JvmStatic
    fun between(value: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)
}
