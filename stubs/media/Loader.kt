// Stand-in for the media player's source loader (outside code).
package media

class Loader(@JvmField val uri: String?)
