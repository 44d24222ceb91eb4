// Stand-in for the language runtime's string concatenation helper (outside code).
package text

object StringFormat {
    @JvmStatic
    fun join(vararg parts: String?): String = parts.joinToString("")
}
