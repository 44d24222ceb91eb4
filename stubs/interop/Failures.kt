// Stand-in for the interop library's failure helpers and permission listener (outside code).
package interop

object Failures {
    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

interface PermissionListener
