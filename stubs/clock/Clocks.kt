// Stand-in for a clock library (outside code).
package clock

import transform.Transformer

object Clocks {
    /** The system clock. */
    @JvmField val SYSTEM: Transformer = object : Transformer {}
}
