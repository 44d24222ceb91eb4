// Stand-in for the web view instance manager's lookup (outside code).
package instances

fun interface PlatformViewRegistry {
    /** The instance registered under the identifier, or null. */
    fun getInstance(identifier: Int): Any?
}
