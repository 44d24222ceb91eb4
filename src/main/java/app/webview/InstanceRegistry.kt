package app.webview

import android.os.Handler
import android.util.Log
import app.camera.ApiCallHandler
import app.camera.PluginHostApi
import app.camera.TaskRunnable
import app.messaging.CallTarget
import app.messaging.MessageCodec
import app.messaging.MessengerHolder
import app.util.ChannelHolder
import channel.ChannelHandler
import instances.PlatformViewRegistry
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

/** Instances shared with the host by identifier; cleanup every [cleanupInterval] ms drops collected ones on both sides. */
class InstanceRegistry(val listener: Any?, val handler: Handler, val cleanupInterval: Long) : PlatformViewRegistry {
    var stopped = false
    val referenceQueue = ReferenceQueue<Any>()
    val referenceIds = HashMap<TrackedReference, Long>()
    val weakInstances = HashMap<Long, TrackedReference>()
    val strongInstances = HashMap<Long, Any>()
    val cleanupTask = TaskRunnable(this, 9)

    init {
        handler.postDelayed(cleanupTask, cleanupInterval)
    }

    override fun getInstance(identifier: Int): Any? = weakInstances[identifier.toLong()]?.get()

    /** Holds [instance] under Dart's [identifier]: strongly until Dart drops it, weakly until it is collected. */
    fun addInstance(instance: Any, identifier: Long) {
        val reference = TrackedReference(instance, referenceQueue)
        referenceIds[reference] = identifier
        weakInstances[identifier] = reference
        strongInstances[identifier] = instance
    }

    /** Installs Dart's pigeon calls: an instance [create] makes under Dart's identifier, and a strong reference dropped; null removes both. */
    fun setUp(create: (() -> Any)?) {
        val messenger = ((listener as ChannelHolder).api as WebViewApi).messenger
        val codec = WebViewApi.codec.value
        fun handler(call: (Long) -> Unit) = ChannelHandler { data, reply ->
            call((codec.decode(data as ByteBuffer?) as List<*>)[0] as Long)
            reply.reply(codec.encode(listOf(null)))
        }
        messenger.setMessageHandler("$PIGEON.WebView.pigeon_defaultConstructor", create?.let { handler { identifier -> addInstance(it(), identifier) } })
        messenger.setMessageHandler("$PIGEON.PigeonInternalInstanceManager.removeStrongReference", create?.let { handler { identifier -> strongInstances.remove(identifier) } })
    }

    companion object {
        const val PIGEON = "dev.flutter.pigeon.webview_flutter_android"
    }
}

/** Weak reference to a tracked instance, queued once it is collected. */
class TrackedReference(instance: Any, queue: ReferenceQueue<Any>) : WeakReference<Any>(instance, queue)

/** Reply to removeStrongReference for one identifier; a failure is logged. */
class RemovalReply(val kind: Int, val identifier: Long) {
    fun invoke(result: Result<Unit>) {
        result.exceptionOrNull()?.let { Log.e("InstanceRegistry", "Failed to remove the host's strong reference for $identifier", it) }
    }
}

/** API endpoint on the messenger's channels for the suffix, with the lazily built codec of its messages. */
class WebViewApi(val messenger: MessengerHolder, val suffix: String) : CallTarget {
    override fun setHandler(handler: ApiCallHandler?) = PluginHostApi.setUp(messenger, handler?.implementation, suffix)

    companion object {
        val codec: Lazy<MessageCodec> = lazy { MessageCodec.Serialized }
    }
}
