// Stand-in for the player's analytics collector (outside code).
package analytics

import actions.EventAction
import android.os.SystemClock

class EventCollector {
    /** Every event sent: time, event id and listener action. */
    val sent = ArrayList<Triple<Long, Int, EventAction>>()

    fun currentTime() = SystemClock.elapsedRealtime()

    fun send(time: Long, eventId: Int, action: EventAction) {
        sent.add(Triple(time, eventId, action))
    }
}
