// Stand-in for the coroutines library's flow and collector interfaces (outside code).
package flows

interface ValueCollector {
    suspend fun emit(value: Any?)
}

interface ValueFlow {
    suspend fun collect(collector: ValueCollector)
}

object ValueFlows {
    fun create(initial: Any?): MutableValueFlow = MutableValueFlow(initial)
}
