// Stand-in for media library value types (outside code).
package media

class MediaConfig

class SessionState
