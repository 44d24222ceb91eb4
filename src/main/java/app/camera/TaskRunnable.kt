/*
 * Bundles twenty-nine numbered background actions, kinds 0 to 28, into one Runnable. Any other
 * kind falls back to decrementing a playback queue's pending count. Each branch casts target to
 * the type its kind expects, so kind and target must be chosen together when the runnable is
 * built. The actions include stopping or restarting audio capture, shutting down executors,
 * releasing camera, encoder and surface resources, lifecycle dispatch, periodic cleanup of
 * instances whose weak references were cleared, and resetting a bandwidth meter after a network
 * change. Kind 9 re-posts the registry's cleanup task after each pass.
 */
package app.camera

import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.activity.DrawCallbackHolder
import app.activity.DrawnReporter
import app.async.Coroutines
import app.audio.AudioCapture
import app.bandwidth.BandwidthListener
import app.bridge.CameraBinding
import app.bridge.CameraController
import app.bridge.CameraStream
import app.bridge.SuspendTask
import app.cameracore.FrameQueue
import app.cameracore.StateOrdinals
import app.cameracore.SurfaceProcessor
import app.cameralifecycle.BoundCamera
import app.cameralifecycle.CameraKey
import app.cameralifecycle.CameraRepository
import app.capture.CaptureController
import app.connectivity.NetworkChangeReceiver
import app.devicequirks.DeferredAction
import app.display.DisplayUpdater
import app.engine.EngineHandle
import app.events.EventForwarder
import app.interop.ReplyWrapper
import app.logging.CameraLogger
import app.media.NetworkListenerEntry
import app.messaging.MessageCodec
import app.messaging.QueuedTask
import app.playback.PlaybackLoader
import app.playback.PlaybackQueue
import app.support.EngineTask
import app.support.PendingRequestHolder
import app.tasks.SetupRunnable
import app.toast.ToastHolder
import app.transport.MessageSender
import app.util.ChannelHolder
import app.video.VideoCompletion
import app.video.VideoEncoderSession
import app.video.VideoSetupRetry
import app.webview.InstanceRegistry
import app.webview.RemovalReply
import app.webview.TrackedReference
import app.webview.WebViewApi
import com.google.android.gms.internal.firebase_auth_api.k0_2
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.q_2
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import media.Util

class TaskRunnable(val target: Any?, val kind: Int) :
    Runnable {

    /**
     * This constructor always selects kind 20 and does not store the flag.
     */
    constructor(target: k0_2, flag: Boolean) : this(target, 20)

    override fun run() {
        when (kind) {
            // Only state ordinal 1 sets the state and stops reading. Ordinal 2 only logs a
            // warning, and any other ordinal does nothing.
            19 -> {
                val audioCapture = target as AudioCapture
                val state = StateOrdinals.ordinal(audioCapture.state)
                if (state != 1) {
                    if (state != 2) return
                    CameraLogger.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.")
                    return
                }
                audioCapture.setState(1)
                audioCapture.stopReading()
            }

            // Marks the capture as paused by an error, and restarts reading only when the raw
            // state equals 2.
            21 -> {
                val forwarder = target as EventForwarder
                val audioCapture = forwarder.source as AudioCapture
                audioCapture.errorPaused = true
                if (audioCapture.state == 2) {
                    audioCapture.restartReading()
                }
            }

            // Passes a SuspendTask over the capture controller to Coroutines.block.
            16 -> Coroutines.block(SuspendTask(target as CaptureController, null, 12))

            24 -> {
                val holder = target as PendingRequestHolder
                (holder.context as Context).unregisterReceiver(holder.receiver as NetworkChangeReceiver)
            }

            // The pending-task marker is cleared and at most one held frame is handed on. Both
            // happen while the queue lock is held, so the two fields change together for other
            // holders of the lock.
            17 -> {
                val queue = target as FrameQueue
                synchronized(queue.lock) {
                    queue.pendingTask = null
                    val frame = queue.pendingFrame
                    if (frame != null) {
                        queue.pendingFrame = null
                        queue.deliver(frame)
                    }
                }
            }

            18 -> (target as SurfaceProcessor).release()

            // All executors are told to stop before any wait starts, so their shutdowns overlap.
            // Each wait is capped at one second and its result is ignored, so with n executors
            // this branch blocks for at most about n seconds.
            7 -> {
                val iterable = target as ArrayList<*>
                for (element in iterable) {
                    (element as ExecutorService).shutdownNow()
                }
                for (element in iterable) {
                    (element as ExecutorService).awaitTermination(1L, TimeUnit.SECONDS)
                }
            }

            23 -> (target as QueuedTask).execute()

            // Does the same for a single executor: interrupt, then wait up to one second.
            8 -> {
                val executor = target as ExecutorService
                executor.shutdownNow()
                executor.awaitTermination(1L, TimeUnit.SECONDS)
            }

            6 -> DrawnReporter.notifyReported(target as DrawnReporter)
            // Runs only while the binding still holds a camera. The binding is released before the
            // repository is touched.
            10 -> {
                val binding = target as CameraBinding
                if (binding.camera != null) {
                    binding.release()
                    val repository = binding.repository as CameraRepository
                    val keys = binding.keys as HashSet<CameraKey>?
                    synchronized(repository.lock) {
                        // Without an explicit key set every known camera is refreshed
                        for (key in keys ?: repository.cameras.keys) {
                            // Keys no longer in the repository are skipped, and refreshing happens
                            // under the repository lock.
                            if (repository.cameras.containsKey(key)) {
                                repository.refresh(repository.cameras[key] as BoundCamera)
                            }
                        }
                    }
                }
            }

            11 -> (target as DisplayUpdater).update()
            12 -> {
                // A cancelled retry does nothing. Otherwise the next setup step is added as a
                // listener on the recorder's pending setup, to run on the recorder's executor.
                val retry = (target as k0_2).c as VideoSetupRetry
                if (!retry.cancelled) {
                    CameraLogger.debug("Recorder", "Retry setupVideo #" + retry.attempt)
                    val surfaceRequest = retry.surfaceRequest
                    val timebase = retry.timebase
                    val recorder = retry.recorder
                    recorder.pendingSetup().addListener(SetupRunnable(retry, surfaceRequest, timebase, 4), recorder.executor)
                }
            }

            13 -> (target as VideoEncoderSession).release()
            // Completes the completer with a null value.
            14 -> (target as VideoCompletion).completer.set(null)
            15 -> {
                // Does nothing when no toast is held.
                val holder = target as ToastHolder
                val toast = holder.toast
                if (toast != null) {
                    toast.show()
                }
            }

            // Cancels the stream's coroutine scope; kind 2 does the same for a camera controller.
            3 -> Coroutines.cancelScope((target as CameraStream).scope)

            // Pause is sent when nothing is resumed. Stop follows only once pause has been sent
            // and nothing is started. For example, resumed 0 and started 1 sends only ON_PAUSE,
            // while both at 0 sends ON_PAUSE and then ON_STOP.
            1 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }

            2 -> Coroutines.cancelScope((target as CameraController).scope)
            4 -> (((target as EngineTask).engine as EngineHandle).jni as FlutterJNI).prefetchDefaultFontManager()
            20 -> target as k0_2
            0 -> {
                val launcher = target as PendingLauncher
                // Launches only if pending and not yet launched. Both flags change before launch()
                // runs, so a later run finds launched set and returns.
                if (!launcher.launched && launcher.pending) {
                    launcher.pending = false
                    launcher.launched = true
                    launcher.launch()
                }
            }

            // Calls f with false on the target.
            22 -> (target as q_2).f(false)
            9 -> {
                val registry = target as InstanceRegistry
                // Once the registry is stopped, the pass is skipped and the task is not re-posted,
                // which ends the periodic cleanup.
                if (!registry.stopped) {
                    // Drop instances whose weak references were cleared and tell the host side
                    while (true) {
                        // poll does not block, so the loop ends as soon as the queue is empty.
                        val reference = registry.referenceQueue.poll() as TrackedReference? ?: break
                        // A reference without a recorded id is dropped without any message.
                        val identifier = (registry.referenceIds as MutableMap<Any?, Any?>).remove(reference) as Long?
                        if (identifier != null) {
                            registry.weakInstances.remove(identifier)
                            registry.strongInstances.remove(identifier)
                            val api = (registry.listener as ChannelHolder).api as WebViewApi
                            val reply = RemovalReply(0, identifier)
                            // The host receives the identifier as a one-element list, and the
                            // reply goes to a RemovalReply for the same id.
                            MessageSender(
                                api.messenger,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                WebViewApi.codec.value as MessageCodec,
                                null
                            ).send(listOf(identifier), ReplyWrapper(reply, 6))
                        }
                    }
                    // Re-posts the registry's cleanup task after cleanupInterval, so passes repeat
                    // for as long as the registry is not stopped.
                    registry.handler.postDelayed(registry.cleanupTask as TaskRunnable, registry.cleanupInterval)
                }
            }

            25 -> {
                val receiver = target as NetworkChangeReceiver
                // Calls updateState(3, false) only while the receiver's settings are active.
                if (receiver.settings.active) {
                    receiver.listener.session.updateState(3, false)
                }
            }

            26 -> (target as DeferredAction).perform()
            27 -> {
                val component = target as NetworkListenerEntry
                // The listener is held weakly; once it has been collected, nothing happens.
                val listener = component.listenerRef.get() as BandwidthListener?
                if (listener != null) {
                    val type = component.observer.networkType()
                    val meter = listener.meter
                    synchronized(meter) {
                        val current = meter.networkType
                        // Proceeds when the meter has no network type yet or allows resets, and
                        // either the type changed or no country is known. For example, current 0,
                        // new type 2 and country null passes, while current 2, new type 2 with a
                        // country set does not.
                        if ((current == 0 || meter.resetOnNetworkTypeChange) && (current != type || meter.countryCode == null)) {
                            meter.networkType = type
                            // The new type is stored in every case that got this far. For types 0,
                            // 1 and 8 nothing else changes.
                            if (type != 1 && type != 0 && type != 8) {
                                if (meter.countryCode == null) {
                                    val context = meter.context
                                    val systemService = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                    val networkCountryIso = systemService?.networkCountryIso
                                    // Uses the network's country from the telephony service,
                                    // falling back to the default locale's country when it is
                                    // missing or empty. Either value is upper-cased.
                                    val countryCode = if (networkCountryIso != null && !TextUtils.isEmpty(networkCountryIso)) {
                                        Util.toUpperInvariant(networkCountryIso)
                                    } else {
                                        Util.toUpperInvariant(Locale.getDefault().country)
                                    }
                                    meter.countryCode = countryCode
                                }
                                // The estimate restarts from the meter's initial value for the new
                                // type.
                                meter.bitrateEstimate = meter.initialEstimate(type)
                                val realtime = SystemClock.elapsedRealtime()
                                // Time counts only while a stream is active; with no streams the
                                // sample is reported as 0 ms. The difference is truncated to Int.
                                val elapsedMs = if (meter.streamCount > 0) (realtime - meter.sampleStartTimeMs).toInt() else 0
                                val bytes = meter.sampleBytesTransferred
                                // The bytes gathered so far are reported before every counter is
                                // zeroed.
                                meter.notifyBandwidthSample(elapsedMs, bytes, meter.bitrateEstimate)
                                meter.sampleStartTimeMs = realtime
                                meter.sampleBytesTransferred = 0L
                                meter.totalBytesTransferred = 0L
                                meter.totalElapsedTimeMs = 0L
                                // The sliding percentile is emptied as well, so none of its
                                // earlier samples remain.
                                val percentile = meter.slidingPercentile
                                percentile.samples.clear()
                                percentile.sortOrder = -1
                                percentile.nextSampleIndex = 0
                                percentile.totalWeight = 0
                            }
                        }
                    }
                }
            }

            28 -> (target as PlaybackLoader).callbacks.onReady()
            5 -> {
                val holder = target as DrawCallbackHolder
                val pending = holder.pendingRunnable
                // Runs the held runnable, then clears it, so a later run finds nothing to do.
                if (pending != null) {
                    pending.run()
                    holder.pendingRunnable = null
                }
            }

            else -> (target as PlaybackQueue).pendingCount--
        }
    }
}
