// Stand-in for a media library's constants (outside code).
package constants

import java.util.UUID

object MediaConstants {
    @JvmField val DEFAULT_UUID: UUID = UUID(0L, 0L)
}
