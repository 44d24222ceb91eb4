// Stand-in for the measurement config values (outside code).
package com.google.android.gms.internal.measurement

class fb_2 {
    companion object {
        @JvmField
        val c = fb_2()
    }
}

class vd_2
