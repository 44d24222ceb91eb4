// Stand-in for Kotlin's collection builders (outside code).
package collections

import bags.LongBag

object ListUtils {
    /** A one-element list holding the element, null included. */
    @JvmStatic fun of(element: Any?): List<Any?> = listOf(element)

    @JvmStatic fun ofArray(elements: Array<out Any?>): List<Any?> = elements.toList()

    @JvmStatic fun newSetBuilder() = LongBag()

    /** The finished read-only set of the added longs, in insertion order. */
    @JvmStatic fun build(bag: LongBag): Set<Long> = java.util.Collections.unmodifiableSet(LinkedHashSet(bag))
}
