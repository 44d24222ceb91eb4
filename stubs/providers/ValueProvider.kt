// Stand-in for the transport runtime's value providers (outside code).
package providers

fun interface ValueProvider {
    fun get(): Any?
}
