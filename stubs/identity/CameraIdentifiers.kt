// Stand-in for CameraX's camera identifier factory (outside code).
package identity

object CameraIdentifiers {
    data class Identifier(val cameraId: String, val compatId: Any?, val extra: Any?)

    /** Rejects a blank id. */
    fun create(id: String, compatId: Any?, extra: Any?): Identifier {
        require(id.isNotBlank()) { "Camera id must not be blank" }
        return Identifier(id, compatId, extra)
    }
}
