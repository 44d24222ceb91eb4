// Stand-in for the Flutter engine's binary messenger and codecs (outside code).
package messaging

import android.util.Log
import channel.ChannelHandler

/**
 * One end of the messenger: a message sent on a channel goes to the handler that the other end set on that channel;
 * with none set, or when the handler throws an exception, the reply gets null.
 */
open class MessengerHolder private constructor(other: MessengerHolder?) {
    constructor() : this(null)

    private val handlers = HashMap<String, ChannelHandler>()

    /** The other end: the Dart side's for the app's messenger. */
    @JvmField val dart: MessengerHolder = other ?: MessengerHolder(this)

    fun setMessageHandler(channel: String, handler: ChannelHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, message: Any?, reply: ResultCallback?) {
        val handler = dart.handlers[channel]
        if (handler == null) reply?.reply(null) else try {
            handler.onMessage(message, reply ?: ResultCallback {})
        } catch (exception: Exception) {
            Log.e("MessengerHolder", "Uncaught exception in the handler of $channel", exception)
            reply?.reply(null)
        }
    }
}

fun interface ResultCallback {
    fun reply(reply: Any?)
}

interface ArgsCodec

class MessageCodecDefaults : ArgsCodec {
    companion object {
        @JvmField val instance = MessageCodecDefaults()
    }
}
