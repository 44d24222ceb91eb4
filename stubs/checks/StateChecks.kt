// Stand-in for a preconditions helper (outside code).
package checks

object StateChecks {
    fun checkState(message: String, condition: Boolean) {
        check(condition) { message }
    }
}
