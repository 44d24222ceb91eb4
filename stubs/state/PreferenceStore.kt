// Stand-in for camera-pipe's preference store over a set of keys (outside code).
package state

import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

/** Stores sharing the values applied by any of them; valid once every key has a value. */
class PreferenceStore(val keys: Set<String>, val flag: Boolean) {
    class State(private val valid: Boolean) {
        fun isValid() = valid
    }

    class Setting(val value: Int?)

    /** The value of the first key that has one. */
    class Resolved(val setting: Setting?)

    val state = MutableStateFlow(State(false))
    val resolved = MutableStateFlow(Resolved(null))

    init {
        refresh()
    }

    /** Applies the whole snapshot in one step. */
    fun update(snapshot: Map<String, Int>) {
        values.putAll(snapshot)
        refresh()
    }

    private fun refresh() {
        state.value = State(keys.all(values::containsKey))
        resolved.value = Resolved(keys.firstNotNullOfOrNull(values::get)?.let(::Setting))
    }

    companion object {
        private val values = ConcurrentHashMap<String, Int>()
    }
}
