package app.messaging

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.ByteBuffer

/** The app's binary messenger: the engine's, one handler per channel. */
open class MessengerHolder : messaging.MessengerHolder(), plugin.MessengerHandle, plugin.EventChannelRef.Messenger {
    override fun send(channel: String, message: ByteBuffer) = send(channel, message, null)
}

/** Encodes channel messages to bytes and back. */
interface MessageCodec {
    fun encode(message: Any?): ByteBuffer?
    fun decode(bytes: ByteBuffer?): Any?

    /** Codec writing messages as serialized Java objects. */
    object Serialized : MessageCodec {
        override fun encode(message: Any?): ByteBuffer? = ByteBuffer.wrap(ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(message) } }.toByteArray())

        override fun decode(bytes: ByteBuffer?) = bytes?.let { ObjectInputStream(ByteArrayInputStream(it.array())).use { input -> input.readObject() } }
    }
}

/** Queued work run on execute (TaskRunnable kind 23). */
class QueuedTask(private val work: Runnable) {
    fun execute() = work.run()
}
