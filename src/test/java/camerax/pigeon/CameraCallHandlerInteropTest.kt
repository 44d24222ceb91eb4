/*
 * Calls the CameraInfo host API over the activity's messenger, as Dart does, after Camera2Info
 * objects and characteristic keys have been added to the camerax instance manager. The from call
 * binds a new Dart-side id (7 or 8) to an existing camera info, and later calls resolve
 * InstanceReference(id) through that binding. A characteristic value with no Dart instance yet is
 * added once and announced on the CaptureRequestKey pigeon_newInstance channel.
 */
package camerax.pigeon

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import camerax.pigeon.ProxyApiRegistrar.InstanceReference
import com.bydoxe.bydoxe.MainActivity
import interop.Camera2Info
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class CameraCallHandlerInteropTest {
    @Test
    fun dartNamesCameraInfosAndKeysByIdentifier() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.messenger.dart
        // Returns the reply captured during send. "none" would remain if no reply arrived before
        // send returned, which distinguishes that from a real null reply such as the one for id
        // 99.
        fun send(method: String, vararg args: Any?): Any? {
            var reply: Any? = "none"
            dart.send("${MainActivity.CAMERA_INFO}.$method", args.toList()) { reply = it }
            return reply
        }
        val newInstances = ArrayList<Any?>()
        val newInstance = "dev.flutter.pigeon.camera_android_camerax.CaptureRequestKey.pigeon_newInstance"
        // Keeps each new-instance announcement and acknowledges it with an empty list.
        dart.setMessageHandler(newInstance) { message, reply -> newInstances.add(message); reply.reply(listOf<Any?>()) }
        val level = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL
        val requestKey = CameraCharacteristics.Key("vendor.requestKey", Any::class.java)
        val full = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(full).set(level, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        shadowOf(full).set(requestKey, CaptureRequest.CONTROL_AE_MODE)
        val unmapped = ShadowCameraCharacteristics.newCameraCharacteristics()
        // 99 is not a mapped hardware level, so it comes back as the raw integer rather than as a
        // HardwareLevel.
        shadowOf(unmapped).set(level, 99)
        // Made known to Dart as the camera provider does.
        val cameras = listOf(full, unmapped).mapIndexed { id, it -> Camera2Info("$id", Camera2Info.CharacteristicsCompat(it)) }
        // The destructuring follows list order: the two cameras, then the level key and the vendor
        // key, each added to the instance manager and wrapped as a reference.
        val (first, second, levelKey, valueKey) =
            (cameras + level + requestKey).map { InstanceReference(activity.cameraRegistrar.instanceManager.addInstance(it)) }

        assertEquals(listOf(null), send("from", 7L, first))
        assertEquals(listOf(null), send("from", 8L, second))
        assertEquals(listOf("0"), send("getCameraId", InstanceReference(7)))
        assertEquals(listOf("1"), send("getCameraId", InstanceReference(8)))
        assertEquals(listOf(HardwareLevel.FULL), send("getCameraCharacteristic", InstanceReference(7), levelKey))
        assertEquals(listOf(99), send("getCameraCharacteristic", InstanceReference(8), levelKey))
        // The vendor key's value is a CaptureRequest key. The first request registers and
        // announces it. The repeated request returns the same reference and makes no second
        // announcement, as the single entry in newInstances shows.
        assertEquals(listOf(InstanceReference(65540)), send("getCameraCharacteristic", InstanceReference(7), valueKey))
        assertEquals(listOf(InstanceReference(65540)), send("getCameraCharacteristic", InstanceReference(7), valueKey))
        assertEquals(listOf(listOf(65540L)), newInstances)
        assertNull(send("getCameraId", InstanceReference(99)))
    }
}
