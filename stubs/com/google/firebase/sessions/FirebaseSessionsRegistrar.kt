// Stand-in for Firebase Sessions' component registrar (outside code).
package com.google.firebase.sessions

import components.ComponentContainer

object FirebaseSessionsRegistrar {
    /** The sessions component, built from the container. */
    class Sessions(@JvmField val container: ComponentContainer)

    /** The sessions settings component, built from the container. */
    class Settings(@JvmField val container: ComponentContainer)

    @JvmStatic fun a(container: ComponentContainer) = Sessions(container)

    @JvmStatic fun b(container: ComponentContainer) = Settings(container)
}
