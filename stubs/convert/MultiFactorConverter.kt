// Stand-in for the sign-in service's multi-factor info conversion (outside code).
package convert

object MultiFactorConverter {
    // A copy of the account's entries; none gives an empty list.
    @JvmStatic
    fun fromList(entries: List<*>?): List<*> = entries?.toList() ?: emptyList<Any>()
}
