// Stand-in for the coroutines library's mutable state flow, over kotlinx.coroutines MutableStateFlow (outside code).
package flows

import flowinternal.FlowSymbols
import kotlinx.coroutines.flow.MutableStateFlow

class MutableValueFlow(initial: Any?) : ValueFlow {
    private val state = MutableStateFlow(initial)

    fun update(value: Any?) {
        state.value = value
    }

    fun currentValue(): Any? = state.value

    // Emits the current value and then every later one; it never completes.
    override suspend fun collect(collector: ValueCollector) {
        state.collect { collector.emit(it) }
    }

    // Callers pass FlowSymbols.NULL_VALUE for null.
    fun compareAndSet(expect: Any?, update: Any?): Boolean = state.compareAndSet(unbox(expect), unbox(update))

    private fun unbox(value: Any?) = if (value === FlowSymbols.NULL_VALUE) null else value
}
