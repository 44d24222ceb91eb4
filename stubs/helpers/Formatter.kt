// Stand-in for Kotlin's string template helpers as compiled callers see them (outside code).
package helpers

object Formatter {
    @JvmStatic fun surround(prefix: String, value: String?, suffix: String) = prefix + value + suffix
}

object Joiner {
    @JvmStatic fun finish(builder: StringBuilder, value: Long, suffix: String): String = builder.append(value).append(suffix).toString()
}
