// Stand-in for Play services' argument/state checks and the font-load callback (outside code).
package com.google.android.gms.internal.auth

import app.emoji.EmojiMetadataHolder

abstract class i_2 {
    // Takes the loaded emoji metadata.
    abstract fun L(holder: EmojiMetadataHolder)

    // Takes the load failure.
    abstract fun K(failure: Throwable)

    companion object {
        @JvmStatic
        fun h(ok: Boolean) {
            if (!ok) throw IllegalArgumentException()
        }

        @JvmStatic
        fun t(ok: Boolean) {
            if (!ok) throw IllegalStateException()
        }
    }
}
