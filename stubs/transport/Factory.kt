// Stand-in for the transport library's value transformer (outside code).
package transport

interface Factory {
    fun then(value: Any?): Any?
}
