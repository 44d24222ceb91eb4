// Stand-in for an int observer (outside code).
package observable

fun interface IntSink {
    fun accept(value: Int)
}
