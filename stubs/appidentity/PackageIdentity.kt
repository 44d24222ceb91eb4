// Stand-in for the sign-in library's package identity (outside code): package name and signing-certificate SHA-1.
package appidentity

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

class PackageIdentity(context: Context) {
    val packageName: String = context.packageName

    // Upper-case hex SHA-1 of the first signing certificate, or null when there is none.
    @Suppress("DEPRECATION")
    val certFingerprint: String? = try {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()?.let { sig ->
            MessageDigest.getInstance("SHA-1").digest(sig.toByteArray()).joinToString("") { "%02X".format(it) }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
