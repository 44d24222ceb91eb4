// Stand-in for the recorder's video source state names (outside code).
package states

object StateNames {
    @JvmStatic
    fun describe(state: Int) = when (state) {
        1 -> "ACTIVE_STREAMING"
        2 -> "ACTIVE_NON_STREAMING"
        3 -> "INACTIVE"
        else -> "UNKNOWN($state)"
    }
}
