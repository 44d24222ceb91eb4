// Stand-in for the camera library's event edge between pipeline nodes (outside code).
package events

class EventEdge {
    var listener: ((Any?) -> Unit)? = null

    fun accept(event: Any?) {
        listener?.invoke(event)
    }
}
