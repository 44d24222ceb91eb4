// Stand-in for a text library's helpers (outside code).
package text

import java.nio.charset.Charset

object Strings {
    /** Splits at each delimiter, keeping empty pieces. */
    @JvmStatic fun split(text: String, delimiters: CharArray): List<String> = text.split(*delimiters)
}

object Encodings {
    @JvmField val UTF8: Charset = Charsets.UTF_8
}
