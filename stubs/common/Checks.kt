// Stand-in for Play services' argument checks (outside code).
package common

object Checks {
    @JvmStatic
    fun checkNotNull(value: Any?): Any = value ?: throw NullPointerException("null reference")

    @JvmStatic
    fun checkNotEmpty(value: String?): String {
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value
    }
}
