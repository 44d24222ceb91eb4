// Stand-in for the media library's stream description types (outside code).
package media

class PlaybackOptions

class StreamInfo(val index: Int, val id: Any?)

object StreamTypeChecks {
    // A stream type is supported when the directory knows it.
    fun isSupported(streamType: Int?): Boolean = streamType != null
}
