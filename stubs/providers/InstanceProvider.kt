// Stand-in for a dependency-injection instance provider interface (outside code).
package providers

interface InstanceProvider {
    fun get(): Any?
}
