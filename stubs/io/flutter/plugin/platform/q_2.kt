// Stand-in for obfuscated Flutter engine platform classes (outside code).
package io.flutter.plugin.platform

import com.google.android.gms.internal.firebase_auth_api.k0_2

/** Platform plugin: reports system UI changes over its channel (b.b). */
class e(@JvmField val b: Channel) {
    class Channel(@JvmField val b: k0_2)
}

class q_2 {
    var flag = true

    fun f(value: Boolean) {
        flag = value
    }
}
