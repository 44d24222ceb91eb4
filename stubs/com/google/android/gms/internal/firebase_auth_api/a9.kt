// Stand-in for the sign-in service's backend client and its request/response values (outside code).
package com.google.android.gms.internal.firebase_auth_api

import app.camera.CameraPipelineNode
import authrequest.ProfileUpdate
import com.google.android.gms.common.api.Status
import java.util.Locale

// The backend client: each request waits in `pending` with the listener that takes the service's answer.
class a9 {
    @JvmField
    val pending = ArrayList<Pair<Any, o0_2>>()

    // Looks up the account for the token: the first user goes to callback.p, errors to listener.
    fun C(token: m1_2, a: Any?, b: Any?, c: Boolean?, d: Any?, callback: z_2, listener: o0_2) {
        pending.add(Pair(token, object : o0_2 {
            override fun j(response: g0_2) {
                val users = (response as h1_2).a.a
                if (users.isEmpty()) listener.zza_2("No users") else callback.p(token, users[0] as j1_2)
            }

            override fun zza_2(message: String) = listener.zza_2(message)
        }))
    }

    companion object {
        // Sends the profile update; the answer goes to a kind-3 node that applies it to the user.
        @JvmStatic
        fun y(update: ProfileUpdate, callback: z_2, listener: o0_2, user: j1_2, token: m1_2, handler: a9) {
            handler.pending.add(Pair(update, CameraPipelineNode(update, callback, listener, user, token, handler)))
        }
    }
}

// Output prefix type; e is RAW.
enum class f5_2 { a, b, c, d, e }

interface g0_2

// Account lookup response: a.a holds the users.
class h1_2(@JvmField val a: i1_2) : g0_2

class i1_2 {
    @JvmField
    val a: MutableList<Any?> = ArrayList()
}

// A listener that carries its backend client.
abstract class i_2(@JvmField val d: a9) : o0_2

// The user account record.
class j1_2 {
    @JvmField var a: String? = null
    @JvmField var b: String? = null
    @JvmField var c: Boolean = false
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f: i1_2 = i1_2()
    @JvmField var g: String? = null
    @JvmField var h: Long = 0
    @JvmField var i: Long = 0
    @JvmField var j: Boolean = false
    @JvmField var k: Any? = null
    @JvmField var l: List<Any?> = ArrayList()
    @JvmField var m: List<Any?>? = null
}

object l4_2 {
    @JvmField
    val e: List<Any?> = emptyList()
}

// The token: refresh token, id (access) token, seconds to expiry, token type.
class m1_2(@JvmField val a: String?, @JvmField val b: String?, @JvmField val c: Long?, @JvmField val d: String?)

interface o0_2 {
    fun j(response: g0_2)
    fun zza_2(message: String)
}

class q2(@JvmField val a: ByteArray)

class v4_2

// Profile update response: b.a the providers, c the id token, d the refresh token, e seconds to expiry.
class v1_2(@JvmField val b: i1_2?, @JvmField val c: String?, @JvmField val d: String?, @JvmField val e: Long?) : g0_2

object v9_2 {
    @JvmStatic
    fun r(): String = Locale.getDefault().toLanguageTag()
}

object z0_2 {
    @JvmField
    val b = Any()
}

interface z_2 {
    fun p(token: m1_2, user: j1_2)
    fun a(status: Status)
    fun zzb(enrollment: Any?)
    fun m(response: x1)
    fun zza()
}
