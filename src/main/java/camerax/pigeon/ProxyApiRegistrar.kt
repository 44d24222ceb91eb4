package camerax.pigeon

import android.hardware.camera2.CaptureRequest
import channels.MessageChannel
import java.util.IdentityHashMap

/** Holds the messenger and the instances shared with Dart, makes the channel codec and can ignore calls to Dart. */
class ProxyApiRegistrar(
    @JvmField
    val messenger: MessageChannel.Messenger,
) : bridge.ApiRegistrar {
    @JvmField
    val instanceManager = InstanceManager()

    @JvmField
    var ignoreCallsToDart = false

    /**
     * As pigeon's proxy-API codec, inside lists too: an instance the manager knows goes as its identifier (a
     * CaptureRequest.Key it does not know is first made known to Dart), an identifier comes back as the instance held
     * under it; enums and other values go as they are.
     */
    fun createCodec(): MessageChannel.Codec =
        object : MessageChannel.Codec {
            override fun encode(message: Any?): Any? {
                if (message is CaptureRequest.Key<*>) CameraCompatHolder(this@ProxyApiRegistrar).newInstance(message) {}
                if (message is List<*>) return message.map { encode(it) }
                val identifier = message?.let { instanceManager.getIdentifierForStrongReference(it) }
                return if (identifier == null) message else InstanceReference(identifier)
            }

            override fun decode(message: Any?): Any? =
                when (message) {
                    is InstanceReference -> instanceManager.getInstance(message.identifier)
                    is List<*> -> message.map { decode(it) }
                    else -> message
                }
        }

    /** An instance named in a message by its identifier. */
    data class InstanceReference(val identifier: Long)

    /** Instances by identifier, matched by identity. */
    class InstanceManager {
        private val instances = HashMap<Long, Any?>()
        private val identifiers = IdentityHashMap<Any, Long>()

        // Identifiers made here start above the ones Dart assigns, so the two never meet.
        private var nextIdentifier = 65536L

        @Synchronized
        fun containsInstance(instance: Any): Boolean = identifiers.containsKey(instance)

        @Synchronized
        fun getInstance(identifier: Long): Any? = instances[identifier]

        @Synchronized
        fun getIdentifierForStrongReference(instance: Any): Long? = identifiers[instance]

        @Synchronized
        fun addInstance(instance: Any): Long {
            val identifier = nextIdentifier++
            putInstance(identifier, instance)
            return identifier
        }

        @Synchronized
        fun putInstance(identifier: Long, instance: Any?) {
            instances[identifier] = instance
            if (instance != null) identifiers[instance] = identifier
        }
    }
}
