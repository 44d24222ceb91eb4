package app.media

import android.media.MediaFormat
import app.mp4.MuxerError
import java.lang.ref.WeakReference

object MediaFormats {
    fun getFloat(format: MediaFormat, key: String, fallback: Float) = if (format.containsKey(key)) format.getFloat(key) else fallback

    /** The muxer's own copy of a track format; a format without a mime type cannot be muxed. */
    fun toFormat(format: MediaFormat): MediaFormat {
        if (!format.containsKey(MediaFormat.KEY_MIME)) throw MuxerError("Track format has no mime type: $format")
        return MediaFormat(format)
    }
}

/** Weakly held network listener with the observer that reports the network type. */
class NetworkListenerEntry(val listenerRef: WeakReference<*>, val observer: Observer) {
    fun interface Observer {
        fun networkType(): Int
    }
}
