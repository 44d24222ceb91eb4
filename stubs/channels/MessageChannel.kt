// Stand-in for the Flutter engine's basic message channel (outside code).
package channels

class MessageChannel(private val messenger: Messenger, private val name: String, private val codec: Codec, private val taskQueue: Any?) {
    /** Carries messages to the other side and hands back its reply. */
    fun interface Messenger {
        fun send(channel: String, message: Any?, reply: (Any?) -> Unit)
    }

    interface Codec {
        fun encode(message: Any?): Any?

        fun decode(message: Any?): Any?
    }

    fun interface Reply {
        fun reply(message: Any?)
    }

    fun send(message: Any?, reply: Reply) {
        messenger.send(name, codec.encode(message)) { reply.reply(codec.decode(it)) }
    }
}
