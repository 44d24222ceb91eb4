// Stand-in for camera-pipe's pruning processing queue (outside code).
package queue

import kotlinx.coroutines.channels.ReceiveChannel

class PruningProcessingQueue(val channel: ReceiveChannel<Any?>, val onPrune: (ArrayDeque<Any?>) -> Unit) {
    val pending = ArrayDeque<Any?>()
}
