package camerax.pigeon

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import cameracore.OperationCanceledError
import instances.CallbackFunction
import interop.Camera2Info
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class CameraCallHandlerInteropTest {
    private val sent = ArrayList<Pair<String, Any?>>()
    private var answer: Any? = listOf<Any?>()
    private val registrar = ProxyApiRegistrar { channel, message, reply -> sent.add(channel to message); reply(answer) }

    private fun handle(mode: Int, vararg args: Any?): Any? {
        var reply: Any? = "none"
        CameraCallHandler(Camera2InfoProxyApi(registrar), mode).handle(args.toList()) { reply = it }
        return reply
    }

    @Test
    fun registersCameraInfoAndAnswersItsIdAndCharacteristics() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
        )
        val info = Camera2Info("0", Camera2Info.CharacteristicsCompat(characteristics))
        assertEquals(listOf(null), handle(0, 7L, info))
        assertTrue(registrar.instanceManager.containsInstance(info))
        assertEquals(listOf("0"), handle(1, info))
        assertEquals(listOf(HardwareLevel.FULL), handle(2, info, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL))
        assertEquals(listOf(null), handle(2, info, CameraCharacteristics.LENS_FACING))
    }

    @Test
    fun sendsEachCaptureRequestKeyOnceAndCompletesCallbacks() {
        val results = ArrayList<Result<Unit>>()
        val holder = CameraCompatHolder(registrar)
        holder.newInstance(CaptureRequest.CONTROL_AE_MODE) { results.add(it) }
        holder.newInstance(CaptureRequest.CONTROL_AE_MODE) { results.add(it) }
        answer = listOf("code", "message", "details")
        holder.newInstance(CaptureRequest.CONTROL_AF_MODE) { results.add(it) }
        registrar.ignoreCallsToDart = true
        holder.newInstance(CaptureRequest.FLASH_MODE) { results.add(it) }

        val channel = "dev.flutter.pigeon.camera_android_camerax.CaptureRequestKey.pigeon_newInstance"
        assertEquals(listOf(channel to listOf(65536L), channel to listOf(65537L)), sent)
        assertEquals(listOf(true, true, false, false), results.map { it.isSuccess })
        assertEquals("code", (results[2].exceptionOrNull() as ChannelError).code)
        assertEquals("ignore-calls-error", (results[3].exceptionOrNull() as ChannelError).code)

        val got = ArrayList<Result<Any?>>()
        val callback: CallbackFunction = { got.add(it) }
        val failure = IllegalStateException("closed")
        CameraCompatHolder(callback).onSuccess(3)
        CameraCompatHolder(callback).onFailure(OperationCanceledError("cancelled"))
        CameraCompatHolder(callback).onFailure(failure)
        assertEquals(listOf(Result.success(3L), Result.success(null), Result.failure<Any?>(failure)), got)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun repliesUnknownLevelsRawAndReadFailuresAsErrorTriples() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val level = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL
        shadowOf(characteristics).set(level, 99)
        val info = Camera2Info("1", Camera2Info.CharacteristicsCompat(characteristics))
        assertEquals(listOf(99), handle(2, info, level))
        shadowOf(characteristics).set(level as CameraCharacteristics.Key<Any>, "full")
        assertEquals("ClassCastException", (handle(2, info, level) as List<*>)[0])
    }
}
