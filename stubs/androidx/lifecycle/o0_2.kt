// Stand-in for a lifecycle library's mode-switched no-argument function (outside code).
package androidx.lifecycle

import functions.NoArgAction
import supply.ValueFactory

class o0_2(private val target: Any, private val mode: Int) : () -> Any? {
    // Mode 3 runs the held action, mode 4 the held value factory.
    override fun invoke(): Any? = if (mode == 3) (target as NoArgAction).invoke() else (target as ValueFactory).invoke()
}
