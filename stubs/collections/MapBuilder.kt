// Stand-in for the language runtime's collection builders and empty collections (outside code).
package collections

import tuples.KeyValue

object MapBuilder {
    // Insertion-ordered, so entries keep the order of the pairs.
    @JvmStatic
    fun mapOf(vararg pairs: KeyValue): Map<String, Any?> = pairs.associateTo(LinkedHashMap()) { it.key to it.value }
}

object EmptyListObject : AbstractList<Nothing>(), RandomAccess {
    override val size: Int get() = 0

    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
}

object EmptySetObject : AbstractSet<Nothing>() {
    override val size: Int get() = 0

    override fun iterator(): Iterator<Nothing> = EmptyListObject.iterator()
}
