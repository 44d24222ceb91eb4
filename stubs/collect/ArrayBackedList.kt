// Stand-in for the collection library's immutable list helpers (outside code).
package collect

// A read-only list over the first count slots of an array.
class ArrayBackedList(private val items: Array<Any?>, @JvmField val count: Int) : AbstractList<Any?>() {
    override val size: Int get() = count

    override fun get(index: Int): Any? {
        if (index < 0 || index >= count) throw IndexOutOfBoundsException("index: $index, size: $count")
        return items[index]
    }
}

object ListFactory {
    @JvmStatic
    fun fromArray(count: Int, items: Array<Any?>) = ArrayBackedList(items, count)
}

object ArgChecks {
    @JvmStatic
    fun checkNonNegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }
}

object Capacity {
    // Grows by half plus one only when needed exceeds the current length, never below needed.
    @JvmStatic
    fun expanded(currentLength: Int, needed: Int): Int {
        if (needed <= currentLength) return currentLength
        val grown = currentLength + (currentLength shr 1) + 1
        return if (grown < 0) Int.MAX_VALUE else maxOf(grown, needed)
    }
}
