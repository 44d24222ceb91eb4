// Stand-in for atomicfu's atomic(...) factories (outside code).
package factories

import atomics.AtomicCounter
import atomics.AtomicFlag

object TypefaceCache {
    @JvmStatic fun newCounter(initial: Int) = AtomicCounter(initial)

    @JvmStatic fun newFlag(initial: Boolean) = AtomicFlag(initial)
}
