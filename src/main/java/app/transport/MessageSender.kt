package app.transport

import app.messaging.MessageCodec
import app.messaging.MessengerHolder
import messaging.ResultCallback
import java.nio.ByteBuffer

/** Basic message channel: messages are encoded with the codec and sent on the named channel. */
class MessageSender(val messenger: MessengerHolder, val channel: String, val codec: MessageCodec, taskQueue: Any?) {
    /** The reply is decoded and passed to [reply]. */
    fun send(message: Any?, reply: ResultCallback?) {
        messenger.send(channel, codec.encode(message)) { reply?.reply(codec.decode(it as ByteBuffer?)) }
    }
}
