// Stand-in for the Play services availability check (outside code).
package availability

import android.content.Context
import android.content.pm.PackageManager

object AvailabilityChecker {
    // 0 when the services package is installed, enabled and at least minApkVersion; otherwise
    // 1 (missing), 2 (update required) or 3 (disabled).
    fun isAvailable(context: Context, minApkVersion: Int): Int {
        val info = try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return 1
        }
        return when {
            info.applicationInfo?.enabled == false -> 3
            info.longVersionCode < minApkVersion -> 2
            else -> 0
        }
    }
}
