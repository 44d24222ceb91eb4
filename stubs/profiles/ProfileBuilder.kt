// Stand-in for a media library's profile table builder (outside code).
package profiles

class ProfileBuilder(val key: Int, private val inner: MutableMap<Any?, Any?>, val count: Int) {
    /** Records each MIME type in the key's map with the given profile list. */
    fun register(mimeTypes: List<String?>, profiles: List<*>) {
        for (type in mimeTypes) inner[type] = profiles
    }
}
