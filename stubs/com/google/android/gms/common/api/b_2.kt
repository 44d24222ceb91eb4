// Stand-in for the Play services API client's "no options" and default settings values (outside code).
package com.google.android.gms.common.api

class b_2 {
    companion object {
        @JvmField
        val j = b_2()
    }
}

class g_2 {
    companion object {
        @JvmField
        val c = g_2()
    }
}
