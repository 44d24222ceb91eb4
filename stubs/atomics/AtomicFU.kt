// Stand-in for atomicfu's atomic(...) factories (outside code).
package atomics

object AtomicFU {
    @JvmStatic fun newCounter(initial: Int) = AtomicCounter(initial)

    @JvmStatic fun newFlag(initial: Boolean) = AtomicFlag(initial)
}
