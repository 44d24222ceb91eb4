package app.metadata

/** A muxer metadata item: key, value bytes, locale indicator and type indicator (23: float32). */
class MetadataEntry(val key: String, val value: ByteArray, val locale: Int, val type: Int)
