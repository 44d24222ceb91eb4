package app.serial

enum class KindValues { CLASS, OBJECT, ENUM, LIST, MAP, PRIMITIVE }

/** Serial descriptor of a class or enum: its kind and its elements' names and annotations. */
interface TypeDescriptor {
    fun kind(): KindValues
    fun elementCount(): Int
    fun elementName(index: Int): String
    fun elementAnnotations(index: Int): List<Annotation>
}
