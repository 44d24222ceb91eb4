// Stand-in for a collections library's helpers (outside code).
package collections

import codecs.Codec
import mime.Profiles
import tuples.CodecMapping

object ArrayUtils {
    @JvmStatic fun <T> fromArray(array: Array<T>): List<T> = array.asList()
}

object Bytes {
    @JvmStatic fun toPrimitiveArray(values: Collection<Long>): LongArray = values.toLongArray()
}

object EmptyLists : AbstractList<Nothing>() {
    override val size get() = 0
    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Index $index in an empty list")
}

object EmptySet : AbstractSet<Nothing>() {
    override val size get() = 0
    override fun iterator(): Iterator<Nothing> = EmptyLists.iterator()
}

object Maps {
    /** Keeps the order given; a later equal key replaces the earlier one. */
    @JvmStatic fun ofPairs(vararg pairs: CodecMapping): Map<Codec, Profiles> =
        pairs.associateTo(LinkedHashMap()) { it.first to it.second }
}
