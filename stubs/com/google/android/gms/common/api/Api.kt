// Stand-in for the Play services API client's "no options" value (outside code).
package com.google.android.gms.common.api

class Api {
    interface ApiOptions {
        class NoOptions : ApiOptions

        companion object {
            @JvmField
            val NO_OPTIONS = NoOptions()
        }
    }
}
