/*
 * Tests camera listing, opening, control-mode choice and video-quality selection. SuspendBlock(12,
 * ...) lists cameras through CameraDiscovery into a callback. MultiPurposeHandler opens a camera
 * through a CoroutineBridge whose scopes and executors run inline. SuspendBlock(16, ...) applies a
 * CameraSession's exposure, focus and white-balance modes, submitting a request and informing
 * listeners. LazyInvoker(5, ...) picks supported dynamic ranges and qualities for a camera from
 * static registries, which the test fills and then clears.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Size
import app.bridge.SuspendBlock
import app.core.MultiPurposeHandler
import app.devicequirks.EncoderProfileRegistry
import app.exec.CoroutineBridge
import app.profiles.ProfileTable
import app.video.CameraTarget
import app.video.QualityOptions
import concurrent.CameraListCallback
import control.CameraSession
import coroutines.Scope
import discovery.CameraDiscovery
import inject.CameraProvider
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LazyInvokerCameraSelectionTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(CameraManager::class.java)!!

    @Test
    fun listsOpensAndControlsCameraAndPicksVideoQualities() {
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        // The session picks its modes from these listed values.
        shadowOf(chars).apply {
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(0, 1, 2))
            set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(0, 1, 4))
            set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(0, 1))
        }
        shadowOf(manager).addCamera("0", chars)

        val discovery = CameraDiscovery(manager)
        val listed = CameraListCallback()
        runBlocking { SuspendBlock(12, discovery, listed).invoke(null) }
        // Each identifier carries its camera id, and the one added camera is listed.
        assertEquals(listOf("0"), (listed.get() as List<*>).map { (it as identity.CameraIdentifiers.Identifier).cameraId })

        val direct = Executor { it.run() }
        // With unconfined scopes and inline executors, the only thing to wait for is the main
        // looper.
        val bridge = CoroutineBridge(Scope(Dispatchers.Unconfined), Scope(Dispatchers.Unconfined), direct, null, direct, null,
            direct, null, object : () -> Any? { override fun invoke() = direct }, object : () -> Any? { override fun invoke() = direct })
        var opened: CameraDevice? = null
        MultiPurposeHandler(CameraProvider(context), bridge).openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { opened = camera }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        })
        // onOpened is delivered through the main looper.
        ShadowLooper.idleMainLooper()
        assertEquals("0", opened?.id)

        // Flash mode 1 asks for AE mode 3 and strategy 3 for AF mode 3; neither is listed, so AE 1 and AF 4.
        var submitted: Map<out CaptureRequest.Key<*>, Any?>? = null
        // The request callback records the request and returns a Job that is already complete.
        val session = CameraSession(CameraSession.Camera(chars)) { request, _, _ -> submitted = request; Job().apply { complete() } }
        val outcomes = ArrayList<Throwable?>()
        session.listeners.add { outcomes.add(it) }
        session.mode = 1
        session.strategy = 3
        runBlocking { SuspendBlock(16, session, Ref.LongRef()).invoke(null) }
        // AWB mode 1 is available, so it is used as is.
        assertEquals(mapOf(CaptureRequest.CONTROL_AE_MODE to 1, CaptureRequest.CONTROL_AF_MODE to 4,
            CaptureRequest.CONTROL_AWB_MODE to 1), submitted)
        // A null outcome reports success.
        assertEquals(listOf<Throwable?>(null), outcomes)

        val fhd = Size(1920, 1080)
        val hd = Size(1280, 720)
        // Camera 0 gets encoder profiles for three sizes and an SDR table that maps FHD to
        // 1920x1080.
        EncoderProfileRegistry.profiles["0"] = EncoderProfileRegistry.EncoderProfiles(setOf(fhd, hd, Size(640, 480)))
        ProfileTable.profilesByRange.value["SDR"] = ProfileTable.RangeProfiles(mapOf("FHD" to mapOf("0" to listOf(fhd))))
        // Both registries are static, so the finally block removes the entries even when an
        // assertion fails.
        try {
            // The camera offers HLG and SDR, with the sizes 3840x2160, 1920x1080 and 1280x720 for
            // format 34.
            val info = CameraTarget.Info(setOf("HLG", "SDR"), mapOf(34 to listOf(Size(3840, 2160), fhd, hd)))
            val options = LazyInvoker(5, null, CameraTarget("0", info)).invoke() as QualityOptions
            // HLG, which has no table entry added here, is not offered.
            assertEquals(setOf("SDR"), options.supportedRanges)
            // 3840x2160, which is absent from the encoder profiles, gives no entry.
            assertEquals(listOf("FHD" to fhd, "HD" to hd), options.sizes.map { it.key.name to it.value })
        } finally {
            EncoderProfileRegistry.profiles.remove("0")
            ProfileTable.profilesByRange.value.remove("SDR")
        }
    }

    @Test
    fun refusesInactiveStaleOrFailedRequestsFallsBackToModeZero() {
        val submitted = ArrayList<Any>()
        val outcomes = ArrayList<String?>()
        // The session is built with a null request control, so the first run has nothing to submit
        // to.
        val session = CameraSession(CameraSession.Camera(ShadowCameraCharacteristics.newCameraCharacteristics()), null)
        session.listeners.add { outcomes.add(it?.message) }
        // With no control, listeners hear Camera is not active.
        runBlocking { SuspendBlock(16, session, Ref.LongRef()).invoke(null) }
        session.requestControl = CameraSession.RequestControl { request, _, _ -> submitted.add(request); throw IllegalStateException("closed") }
        // From here on, a request tagged with any other id is stale.
        session.sessionId = 2
        // Id 0 no longer matches 2, so this run is dropped with no outcome and no submit.
        runBlocking { SuspendBlock(16, session, Ref.LongRef()).invoke(null) }
        // The matching id 2 submits the request, and the control's exception message, closed,
        // reaches the listeners.
        runBlocking { SuspendBlock(16, session, Ref.LongRef().apply { element = 2 }).invoke(null) }
        assertEquals(listOf("Camera is not active.", "closed"), outcomes)
        // The one submitted request uses AE 2, with AF and AWB at 0, when the characteristics list
        // no modes.
        assertEquals(listOf(mapOf(CaptureRequest.CONTROL_AE_MODE to 2, CaptureRequest.CONTROL_AF_MODE to 0, CaptureRequest.CONTROL_AWB_MODE to 0)), submitted)
    }
}
