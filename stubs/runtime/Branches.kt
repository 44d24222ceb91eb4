// Stand-in for the language runtime's impossible-branch failure (outside code).
package runtime

object Branches {
    @JvmStatic
    fun noMatch(): Nothing = throw NoWhenBranchMatchedException()
}
