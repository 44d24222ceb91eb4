// Stand-in for the sign-in service's error-to-status mapping (outside code).
package camera

import com.google.android.gms.common.api.Status

object StatusMapper {
    // Service errors read "CODE" or "CODE : detail"; the status keeps the detail, or the code when
    // there is none, under the generic internal-error status code.
    @JvmStatic
    fun fromMessage(message: String?): Status {
        val parts = (message ?: "").split(":", limit = 2)
        val detail = parts.getOrNull(1)?.trim()
        return Status(17499, if (detail.isNullOrEmpty()) parts[0].trim() else detail)
    }
}
