// Stand-in for the Firebase component container and factory (outside code).
package components

interface ComponentContainer

interface Handler {
    fun metadata(container: ComponentContainer): Any?
}
