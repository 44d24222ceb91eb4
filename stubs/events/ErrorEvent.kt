// Stand-in for the video player's queued error event (outside code).
package events

class ErrorEvent(@JvmField val message: String?)
