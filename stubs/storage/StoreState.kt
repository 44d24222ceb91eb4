// Stand-in for the data-store library's internal states, events and collectors (outside code).
package storage

import flows.ValueCollector

abstract class StoreState(val version: Int)

class DataState(val value: Any?, version: Int) : StoreState(version)

class ReadFailedState(val error: Throwable, version: Int) : StoreState(version)

class FinalState(val cause: Throwable, version: Int) : StoreState(version)

class UnexpectedState(version: Int) : StoreState(version)

class UninitializedState private constructor() : StoreState(-1) {
    companion object {
        @JvmField val INSTANCE = UninitializedState()
    }
}

class StoreEvent

interface StoreEventHandler {
    fun handleStoreEvent(event: StoreEvent): Any?
}

/** Kind 1 forwards the data of each DataState, throws a failed read's error and skips the other states. */
class MappingCollector(private val downstream: ValueCollector, private val kind: Int) : ValueCollector {
    override suspend fun emit(value: Any?) {
        if (kind != 1) return downstream.emit(value)
        when (value) {
            is DataState -> downstream.emit(value.value)
            is ReadFailedState -> throw value.error
            is FinalState -> throw value.cause
        }
    }
}
