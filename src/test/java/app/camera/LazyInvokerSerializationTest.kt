/*
 * Checks the kind-10 LazyInvoker, which maps each alternative name declared on a TypeDescriptor's
 * elements to that element's index. The descriptor helper makes a stub whose element i is named
 * e<i>, carries one AlternativeNames annotation per non-null array, and prints itself as Sample,
 * so the failure messages can be compared word for word. The tests cover a class, an enum, a name
 * clash between two elements, a name repeated inside one element, and an element with two
 * annotations.
 */
package app.camera

import app.json.AlternativeNames
import app.json.JsonConfig
import app.serial.KindValues
import app.serial.TypeDescriptor
import app.serialerrors.SerializationFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LazyInvokerSerializationTest {
    /**
     * The count of name arrays sets the element count, and a null array means that element has no
     * annotation.
     */
    private fun descriptor(kind: KindValues, vararg names: Array<String>?) = object : TypeDescriptor {
        override fun kind() = kind
        override fun elementCount() = names.size
        override fun elementName(index: Int) = "e$index"
        override fun elementAnnotations(index: Int) = listOfNotNull(names[index]?.let { AlternativeNames(it) })
        override fun toString() = "Sample"
    }

    @Test
    fun mapsAlternativeNamesAndRejectsDuplicates() {
        // Both x and y point to element 0, element 1 adds nothing, and z points to element 2.
        val names = LazyInvoker(10, descriptor(KindValues.CLASS, arrayOf("x", "y"), null, arrayOf("z")), JsonConfig()).invoke()
        assertEquals(mapOf("x" to 0, "y" to 0, "z" to 2), names)

        val failure = assertThrows(SerializationFailure::class.java) {
            LazyInvoker(10, descriptor(KindValues.ENUM, arrayOf("x"), arrayOf("x")), JsonConfig()).invoke()
        }
        // For an ENUM descriptor the message speaks of enum values, and the later element's name
        // is reported against the earlier holder.
        assertEquals("The suggested name 'x' for enum value e1 is already one of the names for enum value e0 in Sample", failure.message)
    }

    @Test
    fun ignoresSeveralAnnotationsAndRejectsNameRepeatedInOneProperty() {
        // Delegation keeps the kind and the one element from the helper; two annotations on that
        // element produce no names, and the shared empty-map instance itself comes back.
        val twice = object : TypeDescriptor by descriptor(KindValues.CLASS, null) {
            override fun elementAnnotations(index: Int) = listOf(AlternativeNames(arrayOf("a")), AlternativeNames(arrayOf("b")))
        }
        assertSame(emptyMap<String, Int>(), LazyInvoker(10, twice, JsonConfig()).invoke())

        val failure = assertThrows(SerializationFailure::class.java) {
            // Repeating a inside one property's array is reported as a clash of e0 with itself.
            LazyInvoker(10, descriptor(KindValues.CLASS, arrayOf("a", "a")), JsonConfig()).invoke()
        }
        assertEquals("The suggested name 'a' for property e0 is already one of the names for property e0 in Sample", failure.message)
    }
}
