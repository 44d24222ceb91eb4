// Stand-in for a collections library's primitive set builders (outside code).
package bags

/** Backing store of an IntBag: the ints in insertion order; read-only once sealed. */
class Storage(capacity: Int) {
    private var values = IntArray(capacity)
    @JvmField var count = 0
    private var sealed = false

    fun seal() {
        sealed = true
    }

    internal fun add(value: Int): Boolean {
        check(!sealed) { "Sealed" }
        if (contains(value)) return false
        if (count == values.size) values = values.copyOf(maxOf(4, count * 2))
        values[count++] = value
        return true
    }

    internal fun contains(value: Int) = (0 until count).any { values[it] == value }

    internal operator fun get(index: Int) = values[index]
}

/** A growable set of ints. */
class IntBag(capacity: Int) : AbstractSet<Int>() {
    @JvmField val storage = Storage(capacity)

    override val size get() = storage.count
    override fun contains(element: Int) = storage.contains(element)
    override fun iterator(): Iterator<Int> = (0 until storage.count).map { storage[it] }.iterator()

    fun add(value: Int) = storage.add(value)

    companion object {
        @JvmField val EMPTY = IntBag(0).apply { storage.seal() }
    }
}

/** A set of longs being built, in insertion order. */
class LongBag : LinkedHashSet<Long>()
