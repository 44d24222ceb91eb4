// Stand-in for the media library's filterable manifest (outside code).
package manifest

interface FilterableManifest {
    // A copy keeping only the given stream keys.
    fun copy(streamKeys: List<*>): FilterableManifest
}
