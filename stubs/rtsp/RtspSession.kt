// Stand-in for the media library's RTSP client, period and source (outside code).
package rtsp

import android.net.Uri
import android.os.Handler
import collect.ArrayBackedList
import mediaerrors.SdpParseException

private const val TIME_UNSET = -9223372036854775807L

class RtspSession(@JvmField val listener: SessionListener, @JvmField val uri: Uri) {
    @JvmField var state = 0
    @JvmField var authorizationReceived = false
    @JvmField var pendingSeekPositionUs = TIME_UNSET
    @JvmField var timelineUpdated = false
    // The position of the last PLAY request, in ms.
    @JvmField var playbackStartMs = TIME_UNSET

    /**
     * In this stub, this only records the offset, whereas the RTSP client of the media library
     * sends a PLAY request starting at that offset.
     */
    fun startPlayback(offsetMs: Long) {
        playbackStartMs = offsetMs
    }
}

// The player's session listener; it keeps the last failure.
class SessionListener(@JvmField val period: Any?) {
    @JvmField var failureMessage: String? = null
    @JvmField var failureCause: Throwable? = null

    fun onSessionFailed(message: String, cause: Throwable?) {
        failureMessage = message
        failureCause = cause
    }
}

class RtspTiming(@JvmField val startMs: Long, @JvmField val stopMs: Long) {
    companion object {
        @JvmField val DEFAULT = RtspTiming(0, TIME_UNSET)
        private val NPT = Regex("npt[:=]\\s*(now|\\d+(?:\\.\\d+)?)\\s*-\\s*(\\d+(?:\\.\\d+)?)?")

        // Parses an npt range such as "npt=0-" or "npt=1.5-20"; an open end leaves the stop unset.
        @JvmStatic
        @Throws(SdpParseException::class)
        fun parse(range: String): RtspTiming {
            val match = NPT.matchEntire(range.trim()) ?: throw SdpParseException("Invalid SDP range: $range")
            val (start, stop) = match.destructured
            return RtspTiming(
                if (start == "now") 0 else (start.toDouble() * 1000).toLong(),
                if (stop.isEmpty()) TIME_UNSET else (stop.toDouble() * 1000).toLong()
            )
        }
    }
}

class SessionDescription(@JvmField val attributes: Map<String, String>, @JvmField val mediaDescriptions: ArrayBackedList)

class MediaDescription(@JvmField val rtpMap: RtpMap) {
    class RtpMap(@JvmField val mediaEncoding: String)
}

class RtspHeaders

class RtspTrack(val headers: RtspHeaders?, val description: MediaDescription, val uri: Uri)

class RtpDataLoadable(val track: RtspTrack)

class RtspLoaderWrapper(player: RtspPlayer, track: RtspTrack, @JvmField val index: Int, transportFactory: Any?) {
    @JvmField val loadInfo = LoadInfo(RtpDataLoadable(track))
    @JvmField val loader = Loader()

    class LoadInfo(@JvmField val dataLoadable: RtpDataLoadable)

    // Keeps the loadable it runs and the callback that hears about it.
    class Loader {
        @JvmField var loading: RtpDataLoadable? = null
        @JvmField var callback: SessionListener? = null

        // In this stub, this only stores the loadable and the callback, whereas the media
        // library's Loader runs the load on its own thread and reports to the callback when the
        // load ends.
        fun startLoading(loadable: RtpDataLoadable, callback: SessionListener, retryCount: Int) {
            loading = loadable
            this.callback = callback
        }
    }
}

class RtspMediaSource {
    @JvmField var durationUs = TIME_UNSET
    @JvmField var seekable = false
    @JvmField var live = true
    @JvmField var placeholder = true
    @JvmField var timeline: Timeline? = null

    class Timeline(val durationUs: Long, val seekable: Boolean, val live: Boolean, val placeholder: Boolean)

    fun refreshSourceInfo() {
        timeline = Timeline(durationUs, seekable, live, placeholder)
    }
}

class RtspPlayer(@JvmField val handler: Handler, source: RtspMediaSource, @JvmField val transportFactory: Any?) {
    @JvmField val loaderWrappers = ArrayList<RtspLoaderWrapper>()
    @JvmField val listener = SessionListener(this)
    @JvmField val sourceListener = SourceListener(source)
    @JvmField var prepared = false

    class SourceListener(@JvmField val source: RtspMediaSource)
}

// Mode 0: playback is ready, so the player finishes preparing.
class RtspPlayerTask(private val player: RtspPlayer, mode: Int) : Runnable {
    override fun run() {
        player.prepared = true
    }
}
