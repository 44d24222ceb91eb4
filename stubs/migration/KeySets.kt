// Stand-in for a preferences migration's key-set constants (outside code).
package migration

object KeySets {
    /** Sentinel meaning "all keys"; compared by identity. */
    val ALL: Set<String> = HashSet()
}
