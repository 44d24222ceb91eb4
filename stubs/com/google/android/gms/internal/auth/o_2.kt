// Stand-in for a play-services helper that unwraps an object as a given class (outside code).
package com.google.android.gms.internal.auth

import kotlin.reflect.KClass

object o_2 {
    /** The object itself when it is an instance of [cls], else null. */
    @JvmStatic
    fun A(obj: Any?, cls: KClass<*>): Any? = if (cls.java.isInstance(obj)) obj else null
}
