// Stand-in for the media player's internals (outside code).
package player

import analytics.EventCollector
import events.ListenerQueue

class Player(@JvmField val analytics: EventCollector, @JvmField val renderers: Array<Renderer>) {
    class Renderer(@JvmField val holder: Holder)

    class Holder(@JvmField val trackType: Int)
}

class EventDispatcher(@JvmField val owner: Owner) {
    class Owner(@JvmField val listeners: ListenerQueue)
}

class IntEvent(@JvmField val value: Int)
