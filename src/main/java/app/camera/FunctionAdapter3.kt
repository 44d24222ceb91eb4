/*
 * Serves as a three-argument function in which kind picks the action. Kind 0 wires a channel
 * holder to an API call handler and returns the holder. Any other kind forwards an undelivered
 * element to the receiver buffer's handler and returns Unit.
 */
package app.camera

import app.channels.ElementBuffer
import app.coroutines.TaskContext
import app.delivery.UndeliveredElements
import app.messaging.CallTarget
import app.messaging.MessengerHolder
import app.util.ChannelHolder
import kotlin.jvm.internal.FunctionReferenceImpl

class FunctionAdapter3(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val messenger = p1 as MessengerHolder
                val implementation = p2 as ApiImplementation
                val suffix = p3 as String
                // The holder's api must be a CallTarget, or the next cast throws.
                val destination = ChannelHolder(messenger, suffix)
                (destination.api as CallTarget).setHandler(ApiCallHandler(implementation))
                return destination
            }

            else -> {
                val context = p3 as TaskContext
                // Throws a NullPointerException when the receiver buffer has no onUndelivered
                // handler.
                val onUndelivered = (receiver as ElementBuffer).onUndelivered!!
                UndeliveredElements.deliver(onUndelivered, p2, context)
                return Unit
            }
        }
    }
}
