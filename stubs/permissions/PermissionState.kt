// Stand-in for the permission plugin's manager, callbacks and permission tables (outside code).
package permissions

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import channel.ResultSink

class PermissionCallback(@JvmField val result: ResultSink)

class PermissionHandler {
    companion object {
        // 1 when the service behind the permission is on, 0 when off, 2 when there is none.
        @JvmStatic
        fun checkServiceStatus(permission: Int, context: Context, success: PermissionCallback, error: PermissionCallback) {
            val status = when (permission) {
                in 3..5 -> {
                    val location = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    if (location.isLocationEnabled) 1 else 0
                }
                8 -> {
                    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    if (telephony.phoneType == TelephonyManager.PHONE_TYPE_NONE) 2
                    else if (telephony.simState == TelephonyManager.SIM_STATE_READY) 1 else 0
                }
                21, in 28..30 -> {
                    val bluetooth = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                    if (bluetooth == null) 2 else if (bluetooth.isEnabled) 1 else 0
                }
                else -> 2
            }
            success.result.success(status)
        }
    }
}

object PermissionManifest {
    // Android permissions behind each permission value; values not listed need none.
    private val names = mapOf(
        0 to listOf("READ_CALENDAR", "WRITE_CALENDAR"), 1 to listOf("CAMERA"),
        2 to listOf("READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS"),
        3 to listOf("ACCESS_COARSE_LOCATION", "ACCESS_FINE_LOCATION"), 4 to listOf("ACCESS_BACKGROUND_LOCATION"),
        5 to listOf("ACCESS_COARSE_LOCATION", "ACCESS_FINE_LOCATION"), 7 to listOf("RECORD_AUDIO"),
        8 to listOf("READ_PHONE_STATE", "CALL_PHONE"), 9 to listOf("READ_MEDIA_IMAGES"), 12 to listOf("BODY_SENSORS"),
        13 to listOf("SEND_SMS", "RECEIVE_SMS", "READ_SMS"), 14 to listOf("RECORD_AUDIO"),
        15 to listOf("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"), 16 to listOf("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"),
        17 to listOf("POST_NOTIFICATIONS"), 18 to listOf("ACCESS_MEDIA_LOCATION"), 19 to listOf("ACTIVITY_RECOGNITION"),
        21 to listOf("BLUETOOTH"), 22 to listOf("MANAGE_EXTERNAL_STORAGE"), 23 to listOf("SYSTEM_ALERT_WINDOW"),
        24 to listOf("REQUEST_INSTALL_PACKAGES"), 27 to listOf("ACCESS_NOTIFICATION_POLICY"),
        28 to listOf("BLUETOOTH_SCAN"), 29 to listOf("BLUETOOTH_ADVERTISE"), 30 to listOf("BLUETOOTH_CONNECT"),
        31 to listOf("NEARBY_WIFI_DEVICES"), 32 to listOf("READ_MEDIA_VIDEO"), 33 to listOf("READ_MEDIA_AUDIO"),
        34 to listOf("SCHEDULE_EXACT_ALARM"), 36 to listOf("WRITE_CALENDAR"), 37 to listOf("READ_CALENDAR", "WRITE_CALENDAR")
    )

    // The values whose declared Android permissions are all among the answered names, each with those permissions.
    fun valuesOf(context: Context, answered: Set<String>): Map<Int, List<String>> {
        val declared = declaredPermissions(context)
        return names.mapValues { (_, list) -> list.map { "android.permission.$it" }.filter { it in declared } }
            .filterValues { it.isNotEmpty() && answered.containsAll(it) }
    }

    // The app-declared permissions for the value: null when it needs none, empty when none is declared.
    @JvmStatic
    fun getManifestNames(context: Context, permission: Int): ArrayList<String>? {
        val wanted = names[permission] ?: return null
        val declared = declaredPermissions(context)
        return wanted.map { "android.permission.$it" }.filterTo(ArrayList()) { it in declared }
    }

    fun declaredPermissions(context: Context): Set<String> = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.toSet() ?: emptySet()
}

private val specialCodes = mapOf(209 to 16, 210 to 22, 211 to 23, 212 to 24, 213 to 27, 214 to 34)

class PermissionState(private val context: Context) {
    @JvmField var activity: Activity? = null
    @JvmField var callback: PermissionCallback? = null
    @JvmField var requestResults = HashMap<Int, Int>()
    @JvmField var pendingRequestCount = 0

    // 1 granted, 0 denied.
    fun permissionStatus(permission: Int): Int {
        // This stub gives only 1 (granted) or 0 (denied). The real plugin also reports other
        // statuses, such as permanently denied, from the activity's permission rationale.
        val names = PermissionManifest.getManifestNames(context, permission) ?: return 1
        if (names.isEmpty()) return 0
        val granted = when (permission) {
            16 -> (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
            22 -> Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()
            23 -> Settings.canDrawOverlays(context)
            24 -> context.packageManager.canRequestPackageInstalls()
            27 -> (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted
            34 -> Build.VERSION.SDK_INT < 31 || (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
            else -> names.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        }
        return if (granted) 1 else 0
    }

    // Opens the settings screen for this app and counts it as one pending request.
    fun launchSpecialPermission(requestCode: Int, settingsAction: String) {
        val activity = activity!!
        activity.startActivityForResult(Intent(settingsAction, Uri.parse("package:" + activity.packageName)), requestCode)
        pendingRequestCount++
    }

    // The system's answer to the runtime request (code 24): each value whose Android permissions were all answered
    // gets the lowest of their statuses; at the last pending answer the callback gets the map.
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != 24 || callback == null) return false
        val statuses = HashMap<String, Int>()
        permissions.forEachIndexed { i, name ->
            val status = if (grantResults[i] == PackageManager.PERMISSION_GRANTED) 1 else 0
            statuses[name] = minOf(status, statuses[name] ?: 1)
        }
        PermissionManifest.valuesOf(context, statuses.keys).forEach { (value, names) -> requestResults[value] = names.minOf { statuses.getValue(it) } }
        answer(permissions.size)
        return true
    }

    // The return from a settings screen (codes 209 to 214): the permission's status is read again.
    fun onActivityResult(requestCode: Int): Boolean {
        val value = specialCodes[requestCode] ?: return false
        if (callback == null) return false
        requestResults[value] = permissionStatus(value)
        answer(1)
        return true
    }

    private fun answer(count: Int) {
        pendingRequestCount -= count
        if (pendingRequestCount <= 0) {
            pendingRequestCount = 0
            callback?.result?.success(requestResults)
            callback = null
        }
    }

    fun isValidManifestForCalendarFullAccess(): Boolean = PermissionManifest.declaredPermissions(context)
        .containsAll(listOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"))
}
