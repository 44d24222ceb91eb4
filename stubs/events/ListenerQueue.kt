// Stand-in for the player's listener queue on its handler thread (outside code).
package events

import encoder.QueuedTask
import media.PlayerHandlerThread
import player.IntEvent

class ListenerQueue(@JvmField val handlerThread: Any) {
    @JvmField var pendingCount = 0
    @JvmField var lastValue: Any? = null
    @JvmField val listeners = ArrayList<(IntEvent) -> Unit>()

    fun post(task: QueuedTask) {
        (handlerThread as PlayerHandlerThread).handler.post(task)
    }

    fun update(value: Int) {
        lastValue = value
    }
}
