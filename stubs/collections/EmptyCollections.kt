// Stand-in for the language runtime's empty collections (outside code).
package collections

object EmptyListObject : AbstractList<Nothing>(), RandomAccess {
    override val size: Int get() = 0

    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
}

object EmptySetObject : AbstractSet<Nothing>() {
    override val size: Int get() = 0

    override fun iterator(): Iterator<Nothing> = EmptyListObject.iterator()
}
