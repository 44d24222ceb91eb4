// Stand-in for the coroutines library's internal flow symbols (outside code).
package flowinternal

object FlowSymbols {
    /** Stored by a flow in place of null. */
    @JvmField val NULL_VALUE: Any = Any()
}
