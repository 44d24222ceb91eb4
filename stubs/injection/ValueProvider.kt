// Stand-in for a dependency-injection provider (outside code).
package injection

fun interface ValueProvider {
    fun get(): Any?
}
