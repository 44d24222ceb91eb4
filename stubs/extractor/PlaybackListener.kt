// Stand-in for the media library's extractor output types (outside code).
package extractor

interface ListenerRef

class PlaybackEventArgs

interface PlaybackListener {
    fun onEvent(eventArgs: PlaybackEventArgs)

    fun getTrack(id: Int, type: Int): ListenerRef

    fun onPlaybackReady()
}
