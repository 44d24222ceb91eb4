// Stand-in for the transport runtime's instance provider (outside code).
package transportdeps

interface DependencyProvider {
    fun get(): Any?
}
