// Stand-in for the sign-in service's operations, responses and helpers (outside code).
package com.google.android.gms.internal.firebase_auth_api

import android.util.Base64
import appcore.AppHandle
import authcore.AuthUser
import authcore.FirebaseUserResult
import authcore.FirebaseUserResultHolder
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import credentials.EmailCredential
import credentials.ProviderCredential
import credentials.TokenCredential
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

// One sign-in operation. With no backend behind the stand-in, it answers with the user it was given.
abstract class j0_2 {
    @JvmField var c: AppHandle? = null
    @JvmField var d: AuthUser? = null
    @JvmField var e_2: FirebaseUserResult? = null
    @JvmField var f: FirebaseUserResultHolder? = null

    open fun zza(): Any? = d
}

class q_2(val credential: EmailCredential, val password: String?) : j0_2()

class m_2(val credential: EmailCredential) : j0_2()

class r(val credential: TokenCredential, val variant: Int) : j0_2()

class s_2(val credential: ProviderCredential) : j0_2()

// Runs operation b and completes c with its result or its failure.
class m0_2 : Runnable {
    @JvmField var a: Any? = null
    @JvmField var b: j0_2? = null
    @JvmField var c: TaskCompletionSource<Any?>? = null

    override fun run() {
        try {
            c!!.setResult(b!!.zza())
        } catch (e: Exception) {
            c!!.setException(e)
        }
    }
}

object b0_2 {
    @JvmStatic
    fun a(status: Status): Exception =
        Exception("[${status.statusCode}]" + (status.statusMessage?.let { " $it" } ?: ""))
}

object p0 {
    // Nothing to prepare in the stand-in before a token operation.
    @JvmStatic
    fun a() {
    }
}

object y4_2 {
    // The id token's lifetime in seconds (exp minus iat of its JWT payload); 0 when unreadable.
    @JvmStatic
    fun j(token: String?): Long = try {
        val payload = token!!.split('.')[1]
        val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
        claims.getLong("exp") - claims.getLong("iat")
    } catch (e: Exception) {
        0L
    }
}

interface jb_2 {
    @Throws(GeneralSecurityException::class)
    fun a(outputLength: Int, data: ByteArray): ByteArray
}

// A keyed PRF: HMAC-SHA256 of the data, cut to outputLength bytes.
class kb_2(private val key: ByteArray) : jb_2 {
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    override fun a(outputLength: Int, data: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        if (outputLength <= 0 || outputLength > mac.macLength) throw InvalidAlgorithmParameterException("invalid output length $outputLength")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(data).copyOf(outputLength)
    }
}

interface g_2 {
    fun zza_2(errorMessage: String)
}

open class y1_2

class c2_2 : y1_2()

class e2_2 : y1_2()

class m2_2(@JvmField val a: String?, @JvmField val b: String?) : g0_2

class e1_2(@JvmField val a: String?, @JvmField val b: String?) : g0_2

class x1(private val sessionInfo: String?) : g0_2 {
    fun a() = sessionInfo
}

class o8_2(@JvmField val d: a9)

class p1_2 {
    @JvmField var a: String? = null
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f: String? = null
    @JvmField var g: String? = null
}
