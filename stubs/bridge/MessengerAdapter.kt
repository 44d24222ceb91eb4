// Stand-in for the plugin bridge's messenger, codec and transport-scheduling pieces (outside code).
package bridge

import app.camera.CameraPipelineNode
import plugin.MessageHandler
import plugin.MessengerHandle
import scheduling.EventScheduler
import transportapi.ScheduleCallback
import transportruntime.TransportContextSpec
import wrappers.CodecWrapper

interface ApiRegistrar

class ChannelCodec(val wrapper: CodecWrapper)

// Kind 6: hands the event for its context to the scheduler, which reports to the callback.
class DeferredRunnable(
    val scheduler: EventScheduler,
    val context: TransportContextSpec,
    val callback: ScheduleCallback,
    val event: Map<String, Any?>,
    val kind: Int
) : Runnable {
    override fun run() = scheduler.schedule(context, event, callback)
}

class MessengerAdapter(val messenger: MessengerHandle)

class NodeMessageHandler(val node: CameraPipelineNode) : MessageHandler
