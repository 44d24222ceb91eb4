// Stand-in for a lifecycle library's mode-switched no-argument function (outside code).
package androidx.lifecycle

class o0_2(private val target: Any, private val mode: Int) : () -> Any? {
    // Modes 3 and 4 both run the held function.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = (target as () -> Any?).invoke()
}
