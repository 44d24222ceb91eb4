package camerax.pigeon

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

    /** Encodes enums as their ordinal, inside lists too; replies are read as sent. */
    fun createCodec(): MessageChannel.Codec =
        object : MessageChannel.Codec {
            override fun encode(message: Any?): Any? =
                when (message) {
                    is Enum<*> -> message.ordinal
                    is List<*> -> message.map { encode(it) }
                    else -> message
                }

            override fun decode(message: Any?): Any? = message
        }

    /** Instances by identifier, matched by identity. */
    class InstanceManager {
        private val instances = HashMap<Long, Any?>()
        private val identifiers = IdentityHashMap<Any, Long>()

        // Identifiers made here start above the ones Dart assigns, so the two never meet.
        private var nextIdentifier = 65536L

        @Synchronized
        fun containsInstance(instance: Any): Boolean = identifiers.containsKey(instance)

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
