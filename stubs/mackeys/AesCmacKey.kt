// Stand-in for the crypto library's MAC keys (outside code).
package mackeys

import keys.Key

class AesCmacKey(@JvmField val parameters: Parameters, @JvmField val keyBytes: ByteArray) : Key {
    class Parameters(@JvmField val keySize: Int)
}

class HmacKey(@JvmField val keyBytes: ByteArray) : Key
