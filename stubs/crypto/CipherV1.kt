// Stand-in for the crypto library's keyed PRF primitives (outside code).
package crypto

import cipher.ByteEncrypter
import com.google.android.gms.internal.firebase_auth_api.jb_2
import com.google.android.gms.internal.firebase_auth_api.kb_2

// HMAC-SHA256 of the data, cut to outputLength bytes.
open class CipherV1(key: ByteArray) : ByteEncrypter {
    private val prf = kb_2(key)

    override fun encryptBytes(outputLength: Int, data: ByteArray): ByteArray = prf.a(outputLength, data)
}

// The same PRF, also offered through the jb_2 interface.
class CipherV2(key: ByteArray) : CipherV1(key), jb_2 {
    override fun a(outputLength: Int, data: ByteArray): ByteArray = encryptBytes(outputLength, data)
}
