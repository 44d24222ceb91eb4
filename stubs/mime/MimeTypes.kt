// Stand-in for a media library's MIME type and profile tables (outside code).
package mime

object MimeTypes {
    @JvmField val mainVideoType = "video/hevc"
    @JvmField val extraVideoType = "video/mpeg2"
    @JvmField val commonVideoType = "video/av01"
    @JvmField val secondaryVideoType = "video/dolby-vision"
    @JvmField val vpxVideoType: String? = "video/x-vnd.on2.vp9"
    @JvmField val altAudioType = "audio/opus"

    @JvmField val mainProfiles: Lazy<List<String>> = lazy { listOf("SDR", "HLG10", "HDR10", "HDR10_PLUS", "DOLBY_VISION") }
    @JvmField val vpxProfiles: Lazy<List<String>> = lazy { listOf("SDR", "HLG10", "HDR10", "HDR10_PLUS") }

    /** A profile map with no entries. */
    @JvmStatic fun defaultProfiles() = Profiles(LinkedHashMap<Any?, Any?>())
}

/** Profile lists by container key (0, 1), each a map of MIME type to profiles. */
class Profiles(@JvmField val map: Map<*, *>)
