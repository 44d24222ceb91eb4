// Stand-in for the media library's session types (outside code).
package sessioncore

import media.PlaybackOptions
import pipeline.SelectionPolicy
import runtime.MediaEngine

interface EventSource : (Any?) -> Any?

class ServiceRegistry(val directory: StreamDirectory)

class SessionBundle(
    val descriptor: SessionDescriptor,
    val engine: MediaEngine,
    val index: Int,
    val map: Map<*, *>,
    val extraMap: Map<*, *>,
    val policy: SelectionPolicy?,
    val options: PlaybackOptions,
    val supported: Boolean
)

class SessionDescriptor

class StreamDirectory(private val types: Map<Any?, Int>) {
    fun lookup(id: Any?): Int? = types[id]
}
