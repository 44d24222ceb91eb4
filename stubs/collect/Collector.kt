// Stand-in for a flow collector (outside code).
package collect

interface Collector<T> {
    suspend fun emit(value: T)
}
