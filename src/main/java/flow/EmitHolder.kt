package flow

import collect.Collector
import kotlin.coroutines.Continuation

/**
 * One shared field-exposed instance, so the cast reference is created once and reused by every
 * caller.
 */
object EmitHolder {
    // The suspend reference is viewed as a plain three-argument function taking the continuation explicitly.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val emitFunction: Function3<Collector<Any?>, Any?, Continuation<Unit>, Any?> =
        Collector<Any?>::emit as Function3<Collector<Any?>, Any?, Continuation<Unit>, Any?>
}
