package app.bridge

import java.util.concurrent.CopyOnWriteArrayList

// Subscribers that each receive every event sent to the group.
class SubscriberGroup {
    val subscribers = CopyOnWriteArrayList<Subscriber>()
}
