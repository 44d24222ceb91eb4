// Stand-in for a shared releasable resource (outside code).
package locks

fun interface SharedResource {
    fun release()
}

object Resources {
    @JvmStatic fun release(resource: SharedResource) = resource.release()
}
