// Stand-in for the player's analytics listener action (outside code).
package actions

/** The action applied to each analytics listener, chosen by kind. */
class EventAction(val kind: Int)
