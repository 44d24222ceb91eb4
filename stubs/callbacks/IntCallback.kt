// Stand-in for a codec library's int callback (outside code).
package callbacks

fun interface IntCallback {
    fun onValue(value: Int)
}
