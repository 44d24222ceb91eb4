// Stand-in for the crypto library's MAC wrappers (outside code).
package macs

import java.security.GeneralSecurityException
import java.security.Provider
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import mackeys.AesCmacKey

/** The plain default wrapper. */
class MacWrapper {
    companion object {
        /** An AES-CMAC Mac on the given provider, keyed with the key's bytes. */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun create(key: AesCmacKey, provider: Provider): Mac =
            Mac.getInstance("AESCMAC", provider).apply { init(SecretKeySpec(key.keyBytes, "AES")) }
    }
}

class Primitive
