// Stand-in for a function library's one-argument mapper (outside code).
package functions

fun interface ValueMapper {
    fun map(input: Any?): Any?
}
