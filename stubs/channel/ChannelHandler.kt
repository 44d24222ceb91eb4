// Stand-in for the Flutter engine's channel message handler (outside code).
package channel

import messaging.ResultCallback

fun interface ChannelHandler {
    fun onMessage(data: Any?, reply: ResultCallback)
}
