// Stand-in for pipeline types of the camera and media libraries (outside code).
package pipeline

import support.ItemDeque
import java.util.Collections

// Takes items from the front of the batch: all, some or none.
fun interface BatchConsumer {
    fun invoke(batch: ItemDeque)
}

class CaptureRequestBuilder {
    val options = LinkedHashMap<Any?, Any?>()

    fun build(): Any = Collections.unmodifiableMap(LinkedHashMap(options))
}

class FrameEvent

interface SelectionPolicy
