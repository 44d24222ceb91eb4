// Stand-in for the transport runtime's event scheduler (outside code).
package scheduling

import backends.BackendLookup
import eventstore.StoreComponent
import plugin.ResultHolder
import transportapi.ScheduleCallback
import transportruntime.TransportContextSpec
import java.util.concurrent.Executor

class EventScheduler(
    val executor: Executor,
    val backends: BackendLookup,
    val workScheduler: ResultHolder,
    val store: StoreComponent,
    val guard: StoreComponent
) {
    // Stores the event when its context's backend is registered; the callback gets null or the failure.
    fun schedule(context: TransportContextSpec, event: Map<String, Any?>, callback: ScheduleCallback) {
        try {
            if (backends.get(context.backendName) == null) {
                callback.onSchedule(IllegalArgumentException("Transport backend '${context.backendName}' is not registered"))
                return
            }
            store.persist(context, event)
            callback.onSchedule(null)
        } catch (e: Exception) {
            callback.onSchedule(e)
        }
    }
}
