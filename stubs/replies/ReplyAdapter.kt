// Stand-in for pigeon's reply handler of a call to Dart (outside code).
package replies

import camerax.pigeon.ChannelError
import camerax.pigeon.CompletionCallback
import channels.MessageChannel

/** Kind 22: an empty reply list is success, a list of code, message and details a ChannelError; no list means no connection. */
class ReplyAdapter(private val callback: CompletionCallback, private val kind: Int) : MessageChannel.Reply {
    override fun reply(message: Any?) {
        val result = when {
            message !is List<*> -> Result.failure(ChannelError("channel-error", "Unable to establish connection on channel.", ""))
            message.size > 1 -> Result.failure(ChannelError(message[0] as String, message[1] as String?, message[2]))
            else -> Result.success(Unit)
        }
        callback(result)
    }
}
