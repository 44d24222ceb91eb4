// Stand-in for a runtime helper that marks unreachable branches (outside code).
package branches

object Branches {
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
}
