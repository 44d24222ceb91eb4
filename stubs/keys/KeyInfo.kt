// Stand-in for the crypto library's key management and media key parts (outside code).
package keys

import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.concurrent.ConcurrentHashMap

data class KeyBound(@JvmField val value: Int)

data class KeyValue(@JvmField val value: Int)

/** What describes a key: its type URL, key, output prefix type and id requirement. */
class KeyInfo(
    @JvmField val typeUrl: String,
    @JvmField val key: Any,
    @JvmField val outputPrefixType: OutputPrefixType,
    @JvmField val idRequirement: Int?,
) {
    enum class OutputPrefixType { UNKNOWN, TINK, LEGACY, RAW, CRUNCHY }
}

interface Keyed {
    fun getKeyInfo(key: Key): KeyInfo
}

interface KeyManager {
    @Throws(GeneralSecurityException::class)
    fun apply(key: Key): Any?
}

open class KeysetCarrier(@JvmField val info: KeyInfo) : Key {
    companion object {
        /** Throws when the info may not be used: no type URL, or an id requirement that does not fit the prefix type. */
        @JvmStatic fun ensureValid(info: KeyInfo) {
            require(info.typeUrl.isNotEmpty()) { "Key has no type URL" }
            when (info.outputPrefixType) {
                KeyInfo.OutputPrefixType.RAW -> require(info.idRequirement == null) { "RAW key with an id requirement" }
                KeyInfo.OutputPrefixType.UNKNOWN -> Unit
                else -> require(info.idRequirement != null) { "Prefixed key without an id requirement" }
            }
        }
    }
}

/** An output prefix: a marker byte and the big-endian id, or none for RAW. */
class OutputPrefixes private constructor(private val marker: Int, private val id: Int?) {
    fun build(): ByteArray {
        if (marker < 0) return ByteArray(0)
        return ByteBuffer.allocate(5).put(marker.toByte()).putInt(checkNotNull(id) { "Prefix needs an id" }).array()
    }

    companion object {
        @JvmField val RAW = OutputPrefixes(-1, null)
        @JvmStatic fun tink(id: Int?) = OutputPrefixes(1, id)
        @JvmStatic fun legacy(id: Int?) = OutputPrefixes(0, id)
    }
}

object Providers {
    /** The preferred security provider, or null when it is not installed. */
    @JvmStatic fun getProvider(): Provider? = Security.getProvider("Conscrypt")
}

/** Key managers by primitive class and type URL. */
class Registries {
    fun interface Manager {
        @Throws(GeneralSecurityException::class)
        fun getPrimitive(key: Any): Any
    }

    private val managers = ConcurrentHashMap<Pair<Class<*>, String>, Manager>()

    fun register(primitive: Class<*>, typeUrl: String, manager: Manager) {
        managers[primitive to typeUrl] = manager
    }

    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitive: Class<*>, typeUrl: String): Manager =
        managers[primitive to typeUrl] ?: throw GeneralSecurityException("No key manager for $typeUrl and ${primitive.name}")

    companion object {
        @JvmField val DEFAULT = Registries()
    }
}
