// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (outside code), its counters and registry open to the app.
package androidx.lifecycle

class ProcessLifecycleOwner {
    var resumedCounter = 0
    var startedCounter = 0
    var pauseSent = true
    var stopSent = true
    val registry = Registry()

    /** Keeps the process lifecycle state that the dispatched events lead to. */
    class Registry {
        var state = Lifecycle.State.INITIALIZED
        fun handleLifecycleEvent(event: Lifecycle.Event) {
            state = event.targetState
        }
    }
}
