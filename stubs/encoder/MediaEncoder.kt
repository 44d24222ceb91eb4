// Stand-in for a media codec encoder and its callbacks (outside code: device).
package encoder

import events.ListenerQueue
import player.IntEvent
import java.util.ArrayDeque
import java.util.Queue

class MediaEncoder(@JvmField val tag: String) {
    enum class State { CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED }

    @JvmField var state = State.CONFIGURED
    @JvmField val freeInputIndices: Queue<Int> = ArrayDeque()
    @JvmField val fedInputs = ArrayList<Int>()

    /** Hands every free input buffer index to the codec. */
    fun feedInputs() {
        while (freeInputIndices.isNotEmpty()) fedInputs.add(freeInputIndices.poll()!!)
    }
}

class EncoderCallback(@JvmField val encoder: MediaEncoder) {
    @JvmField var reset = false
}

/** Kind 3: delivers the event to the queue's listeners (on the handler thread it was posted to). */
class QueuedTask(val kind: Int, private val queue: ListenerQueue, private val event: IntEvent) : Runnable {
    override fun run() {
        queue.pendingCount--
        queue.listeners.forEach { it(event) }
    }
}
