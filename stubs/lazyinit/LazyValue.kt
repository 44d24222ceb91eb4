// Stand-in for Kotlin's synchronized lazy (outside code).
package lazyinit

/** Computes the value on the first getValue and keeps it. */
class LazyValue(initializer: () -> Any?) {
    private val lazyValue = lazy(initializer)

    fun getValue(): Any? = lazyValue.value
}
