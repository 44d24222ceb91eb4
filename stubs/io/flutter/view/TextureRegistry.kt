// Stand-in for the Flutter engine's texture registry (outside code).
package io.flutter.view

import android.view.Surface

/** Hands out surface producers with increasing ids. */
class TextureRegistry {
    private var nextId = 0L

    fun createSurfaceProducer() = SurfaceProducer(nextId++)

    /** A texture's surface: the engine gives or takes it with setSurface, and the callback hears of it. */
    class SurfaceProducer(val id: Long) {
        private var surface: Surface? = null
        private var callback: Callback? = null
        var released = false
            private set

        fun setCallback(callback: Callback?) {
            this.callback = callback
        }

        fun getSurface(): Surface? = surface

        fun setSurface(surface: Surface?) {
            this.surface = surface
            if (surface != null) callback?.onSurfaceAvailable() else callback?.onSurfaceCleanup()
        }

        fun release() {
            released = true
            callback = null
            surface = null
        }

        interface Callback {
            fun onSurfaceAvailable()

            fun onSurfaceCleanup()
        }
    }
}
