// Stand-in for the Firebase component providers (outside code).
package inject

fun interface InstanceProvider {
    fun get(): Any?
}

interface InstanceSupplier {
    fun get(): Any?
}
