// Stand-in for the player's rendered-first-frame event (outside code).
package events

class FirstFrameEvent(val eventTime: Long, val output: Any?, val renderTimeMs: Long)
