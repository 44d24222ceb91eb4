// Stand-in for the Flutter engine's binary messenger and codecs (outside code).
package messaging

import channel.ChannelHandler

/** Routes a message sent on a channel to the handler set on that channel; with none set, the reply gets null. */
open class MessengerHolder {
    private val handlers = HashMap<String, ChannelHandler>()

    fun setMessageHandler(channel: String, handler: ChannelHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, message: Any?, reply: ResultCallback?) {
        val handler = handlers[channel]
        if (handler == null) reply?.reply(null) else handler.onMessage(message, reply ?: ResultCallback {})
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
