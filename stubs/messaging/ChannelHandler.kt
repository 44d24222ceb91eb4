// Stand-in for the Flutter engine's message handler interface (outside code).
package messaging

import callbacks.ResultCallback

interface ChannelHandler {
    fun handle(message: Any?, reply: ResultCallback)
}
