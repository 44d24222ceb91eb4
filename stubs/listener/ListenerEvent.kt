// Stand-in for the player's listener event (outside code).
package listener

class ListenerEvent(val kind: Int)
