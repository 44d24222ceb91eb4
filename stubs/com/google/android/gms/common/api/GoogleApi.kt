// Stand-in for the Play services API client's default settings value (outside code).
package com.google.android.gms.common.api

class GoogleApi {
    class Settings {
        companion object {
            @JvmField
            val DEFAULT_SETTINGS = Settings()
        }
    }
}
