// Stand-in for the sign-in library's error-message to status mapping (outside code).
package runtime

import camera.StatusMapper
import com.google.android.gms.common.api.Status

object AuthStatuses {
    @JvmStatic
    fun forMessage(message: String): Status = StatusMapper.fromMessage(message)
}
