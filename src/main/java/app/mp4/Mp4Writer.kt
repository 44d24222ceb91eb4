package app.mp4

import android.media.MediaFormat
import app.metadata.MetadataEntry

/** MP4 writer: its tracks, the collector that orders them for output, and its metadata. */
class Mp4Writer(fragmented: Boolean) {
    val collector = TrackCollector(fragmented)
    var nextTrackId = 1
    val tracks = ArrayList<Mp4Track>()
    val metadata = ArrayList<MetadataEntry>()

    fun addMetadata(entry: MetadataEntry) {
        metadata.add(entry)
    }

    class TrackCollector(val fragmented: Boolean) {
        val tracks = ArrayList<Mp4Track>()
    }
}

class Mp4Track(val trackId: Int, val format: MediaFormat, val fragmented: Boolean)

class MuxerError(message: String) : Exception(message)
