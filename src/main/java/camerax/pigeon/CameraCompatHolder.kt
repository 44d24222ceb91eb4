/*
 * Holds one untyped value that each method reinterprets for a different role: camera
 * stream-configuration queries, data-store state updates, Firebase Crashlytics breadcrumb
 * forwarding, auth remote calls, future and callback completion, media error dispatch and pigeon
 * instance creation. Which methods work depends entirely on what was put into value, either
 * through the one-argument constructor or through the kind code of the Int constructor. A method
 * whose cast does not match the stored value fails at the cast. registerHandler overwrites value,
 * and onEvent then reads that forwarder. The companion adds two stateless helpers: one names a
 * network's transports, and one turns an analytics event into JSON.
 */
package camerax.pigeon

import analytics.AnalyticsEventListener
import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.util.Log
import android.util.Size
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import audio.AudioRenderer
import audio.DispatchTask
import authclient.AuthClient
import authclient.AuthServiceProxy
import authclient.ParcelWriter
import authclient.TaskResultBinder
import authrequests.RequestData
import branches.Branches
import breadcrumbs.BreadcrumbRegistry
import cameracore.OperationCanceledError
import channels.MessageChannel
import checks.StateChecks
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import completers.CompleterResolver
import completers.ResultCompleter
import constants.MediaConstants
import crashreports.BreadcrumbForwarder
import crashreports.CrashReportController
import crashreports.LogBreadcrumbTask
import flowinternal.FlowSymbols
import flows.MutableValueFlow
import flows.ValueCollector
import flows.ValueFlow
import flows.ValueFlows
import functions.ValueMapper
import futures.AsyncTransform
import futures.CombinedFuture
import futures.FutureHelpers
import initializers.LazyInitializer
import injection.ValueProvider
import instances.CallbackFunction
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Result
import kotlin.Unit
import lazyvalues.LazyValue
import listeners.ResultListener
import logging.MediaLog
import media.MediaConfig
import media.SessionState
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import playback.PlaybackEvent
import preconditions.NullChecks
import providers.InstanceProvider
import quirks.DeviceQuirkList
import replies.ReplyAdapter
import settings.AppSettings
import storage.DataState
import storage.FinalState
import storage.MappingCollector
import storage.ReadFailedState
import storage.StoreEvent
import storage.StoreEventHandler
import storage.StoreState
import storage.UnexpectedState
import storage.UninitializedState
import support.ErrorHelper

class CameraCompatHolder : ResultListener, InstanceProvider, StoreEventHandler, BreadcrumbRegistry,
    AnalyticsEventListener, com.google.android.gms.common.api.internal.RemoteCall<Any?, Any?>,
    SuccessContinuation<AppSettings?, Void?>, ValueFlow, AsyncTransform, CompleterResolver {

    companion object {
        /**
         * Lists every matching transport rather than just one, so a Wi-Fi network routed through a
         * VPN yields ["wifi", "vpn"]. A null capability set, or one without internet capability,
         * yields ["none"]. An internet-capable network with none of the checked transports yields
         * ["other"].
         */
        @JvmStatic
        fun getNetworkTransports(capabilities: NetworkCapabilities?) =
            ArrayList<String>().apply {
                if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    add("none")
                    // Leaves the apply block early, so no transport checks run and the list holds
                    // only "none".
                    return@apply
                }
                // Entries are added in a fixed order (wifi, ethernet, vpn, mobile, bluetooth,
                // satellite), whatever order the platform reports them in.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                ) {
                    add("wifi")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    add("ethernet")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    add("vpn")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    add("mobile")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    add("bluetooth")
                }
                // Satellite transport is only queried when SDK_INT is at least VANILLA_ICE_CREAM,
                // so older releases never list it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)
                ) {
                    add("satellite")
                }
                if (isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    add("other")
                }
                if (isEmpty()) {
                    add("none")
                }
            }

        /** Serializes an analytics event with its parameters to JSON. */
        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(name: String, params: Bundle): String {
            // Bundle entries are copied one by one into a nested object. For example, an event
            // named "share" with a single "item" entry serializes to an object whose name is
            // "share" and whose parameters object holds only "item". A non-finite number value
            // makes put throw the declared JSONException.
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in params.keySet()) {
                parameters.put(key, params.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }

    /**
     * The single piece of state. Its type is whatever the chosen constructor or registerHandler
     * stored, and each method below casts it to the role it needs.
     */
    @JvmField
    var value: Any? = null

    /**
     * Builds the initial value from a kind code. Code 6 starts a state flow at UninitializedState,
     * 12 creates an access-ordered LinkedHashMap, 14 an AtomicBoolean at false, and 24 a LazyValue
     * whose initializer receives this holder. Codes 26 and 27 store the device's
     * SmallDisplaySizeQuirk or ExtraCroppingQuirk, possibly null. Every other code stores an
     * AtomicInteger at 0.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> this.value = ValueFlows.create(UninitializedState.INSTANCE)
            // The third argument, true, makes iteration follow access order, with the least
            // recently accessed entry first.
            12 -> this.value = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            14 -> this.value = AtomicBoolean(false)
            24 -> {
                val initializer = LazyInitializer(this, 22)
                this.value = LazyValue(initializer)
            }
            26 -> this.value =
                DeviceQuirkList.all().get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            27 -> this.value =
                DeviceQuirkList.all().get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            else -> this.value = AtomicInteger(0)
        }
    }

    fun onEventReceived(event: PlaybackEvent) {}

    /**
     * Performs the remote auth call. The task completion source is bound to a result binder, which
     * is passed to the service together with the stored RequestData.
     */
    override fun accept(client: Any?, result: Any?) {
        val authClient = client as AuthClient
        val source = result as TaskCompletionSource<*>
        val callback = TaskResultBinder(1, source)
        val service: com.google.android.gms.internal.auth.a_2 =
            authClient.getRemoteService() as AuthServiceProxy
        val request = value as RequestData?
        val parcel: Parcel = service.b()
        // The binder is written before the request. Parcel data is read back positionally, so this
        // order is part of the call's layout.
        parcel.writeStrongBinder(callback)
        ParcelWriter.writeParcelable(parcel, request)
        service.c(parcel, 1)
    }

    /**
     * The stored mapper runs synchronously, before any future exists, so an exception from map
     * escapes this call instead of failing the returned future.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        return FutureHelpers.immediateFuture((value as ValueMapper).map(input))
    }

    /**
     * Replaces value with the forwarder, so from then on onEvent routes analytics events to it.
     * The debug line is written only when the FirebaseCrashlytics tag is loggable at DEBUG.
     */
    override fun registerHandler(handler: BreadcrumbForwarder) {
        this.value = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Any throwable other than OperationCanceledError completes the stored callback as a Result
     * failure through ResultHolder.
     */
    override fun onFailure(error: Throwable) {
        val isCancelled = error is OperationCanceledError
        val callback = value as CallbackFunction
        if (isCancelled) {
            // A cancelled operation completes without a value.
            ResultHolder.succeedWith(null, callback)
            return
        }
        ResultHolder.failWith(callback, error)
    }

    fun getConfig(): MediaConfig? {
        return null
    }

    /**
     * Reads the current StoreState from the flow that kind 6 creates, without waiting for changes.
     */
    fun getState(): StoreState? {
        return (value as MutableValueFlow).currentValue() as StoreState?
    }

    fun getSessionState(): SessionState? {
        return value as SessionState?
    }

    /**
     * Returns the package name of the Context supplied by the stored provider. If that name is
     * null, the null is reported through NullChecks, and if that call returns, null is returned.
     */
    override fun get(): Any? {
        val packageName = ((value as ValueProvider).get() as Context).packageName
        if (packageName != null) {
            return packageName
        }
        NullChecks.reportNull("Cannot return null from a non-@Nullable @Provides method")
        return null
    }

    /**
     * Returns null when no StreamConfigurationMap is stored, rather than throwing.
     */
    fun getHighResolutionOutputSizes(format: Int): Array<Size>? {
        val map = value as StreamConfigurationMap?
        if (map != null) {
            return map.getHighResolutionOutputSizes(format)
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleStoreEvent(event: StoreEvent): Any? {
        return (value as (StoreEvent) -> Any?).invoke(event)
    }

    override suspend fun collect(collector: ValueCollector) {
        (value as ValueFlow).collect(MappingCollector(collector, 1))
    }

    /**
     * Copies the map's IntArray into a boxed Array<Int> in the same order, so three formats become
     * a three-element Array<Int>. A missing map gives null. So does a NullPointerException or
     * IllegalArgumentException from outputFormats, which is logged as a warning.
     */
    fun getOutputFormats(): Array<Int>? {
        var formats: Array<Int>? = null
        val outputFormats: IntArray? = try {
            val map = value as StreamConfigurationMap?
            if (map != null) {
                map.outputFormats
            } else {
                null
            }
        } catch (e: NullPointerException) {
            Log.w(
                "StreamConfigurationMapCompatBaseImpl",
                "Failed to get output formats from StreamConfigurationMap",
                e
            )
            null
        } catch (e: IllegalArgumentException) {
            Log.w(
                "StreamConfigurationMapCompatBaseImpl",
                "Failed to get output formats from StreamConfigurationMap",
                e
            )
            null
        }
        if (outputFormats != null) {
            formats = Array(outputFormats.size) { index -> outputFormats[index] }
        }
        return formats
    }

    /**
     * Returns 0 when no map is stored. Otherwise it returns the map's minimum frame duration,
     * which StreamConfigurationMap reports in nanoseconds.
     */
    fun getOutputMinFrameDuration(format: Int, size: Size): Long {
        val map = value as StreamConfigurationMap?
        if (map != null) {
            return map.getOutputMinFrameDuration(format, size)
        }
        return 0L
    }

    /**
     * Attaches the completer to the stored combined future exactly once; a second call finds a
     * completer already set and fails checkState. The returned string is a debug label built from
     * this holder's toString.
     */
    override fun attachCompleter(completer: ResultCompleter): Any {
        val future = value as CombinedFuture
        StateChecks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "ListFuture[" + this + "]"
    }

    /**
     * Like the high-resolution query, this gives null when no map is stored.
     */
    fun getOutputSizes(format: Int): Array<Size>? {
        val map = value as StreamConfigurationMap?
        if (map != null) {
            return map.getOutputSizes(format)
        }
        return null
    }

    /**
     * The Int result is widened to Long before completing the stored callback, so 42 arrives as
     * 42L.
     */
    override fun onSuccess(result: Any?) {
        ResultHolder.succeedWith((result as Int).toLong(), value as CallbackFunction)
    }

    /**
     * Does nothing until a forwarder has been stored. The breadcrumb is the serializeEvent JSON
     * prefixed with "$A$:", and it is logged on the core's common worker rather than on the
     * calling thread. A serialization failure is logged as a warning and the event is dropped.
     */
    override fun onEvent(name: String, params: Bundle) {
        val forwarder = value as BreadcrumbForwarder?
        if (forwarder != null) {
            try {
                val breadcrumb = "\$A\$:" + serializeEvent(name, params)
                val core = forwarder.core
                // The timestamp is relative to the core's start time, so an event arriving 1500 ms
                // after startTime is stamped 1500.
                val timestamp = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(LogBreadcrumbTask(core, timestamp, breadcrumb))
                return
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
                return
            }
        }
    }

    fun getUuid(): UUID {
        return MediaConstants.DEFAULT_UUID
    }

    fun getStateCode(): Int {
        return 1
    }

    /**
     * Logs the sink error, then forwards it to the renderer's event dispatcher by posting a task
     * to the dispatcher's handler. When the dispatcher has no handler, the error is only logged.
     */
    fun onAudioSinkError(error: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (value as AudioRenderer).eventDispatcher
        val handler: Handler? = dispatcher.handler
        if (handler != null) {
            handler.post(DispatchTask(dispatcher, error, 8))
        }
    }

    /**
     * Runs once app settings are available. With null settings it warns and completes without
     * sending cached reports. Otherwise it prepares reports on the controller held as the third
     * element of the stored triple, then sends them on the background worker's executor.
     */
    override fun then(settings: AppSettings?): Task<Void?> {
        val group = value as Triple<*, *, *>?
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val controller = group!!.third as CrashReportController
        CrashReportController.prepareReports(controller)
        controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor)
        // trySetResult leaves an already completed source as it is instead of throwing.
        controller.sendCompletion.trySetResult(null)
        return Tasks.forResult(null)
    }

    /**
     * Announces a CaptureRequest key to the Dart side. When calls to Dart are ignored, the
     * callback fails with a ChannelError. A key the instance manager already holds succeeds at
     * once without sending anything. Otherwise the key is added, and its new identifier is sent as
     * a one-element list on the pigeon_newInstance channel, with the reply adapted to the
     * callback.
     */
    fun newInstance(key: CaptureRequest.Key<*>, callback: CompletionCallback) {
        val registrar = value as ProxyApiRegistrar
        val instanceManager = registrar.instanceManager
        if (registrar.ignoreCallsToDart) {
            val error = ChannelError("ignore-calls-error", "Calls to Dart are being ignored.", "")
            callback.invoke(Result.failure<Unit>(error))
            return
        }
        if (instanceManager.containsInstance(key)) {
            callback.invoke(Result.success(Unit))
            return
        }
        val identifier = instanceManager.addInstance(key)
        val messenger = registrar.messenger
        val codec = registrar.createCodec()
        MessageChannel(
            messenger,
            "dev.flutter.pigeon.camera_android_camerax.CaptureRequestKey.pigeon_newInstance",
            codec,
            null
        ).send(listOf(identifier), ReplyAdapter(callback, 22))
    }

    fun onEventReleased(event: PlaybackEvent) {}

    /**
     * Delegates directly to the stored WebSettingsBoundaryInterface, as setWebauthnSupport below
     * does.
     */
    fun setPaymentRequestEnabled(enabled: Boolean) {
        (value as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    fun setWebauthnSupport(support: Int) {
        (value as WebSettingsBoundaryInterface).setWebauthnSupport(support)
    }

    /** Replaces the stored state with [newState] unless the current state must be kept. */
    fun updateState(newState: StoreState) {
        // Repeats the read-decide-write cycle until compareAndSet succeeds, so a change made by
        // another writer between the read and the write is never overwritten blindly.
        val flow = value as MutableValueFlow
        var current: Any?
        var next: Any?
        do {
            current = flow.currentValue()
            next = current as StoreState?
            if (next !is ReadFailedState && next != UninitializedState.INSTANCE) {
                if (next !is DataState) {
                    if (next !is FinalState) {
                        if (next is UnexpectedState) {
                            ErrorHelper.throwIllegalState(
                                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                            )
                            return
                        }
                        Branches.unreachable()
                        return
                    }
                } else if (newState.version > next.version) {
                    next = newState
                }
            } else {
                next = newState
            }
            // The flow stores null as FlowSymbols.NULL_VALUE, so both compared values are
            // translated to that marker first.
            val nullMarker = FlowSymbols.NULL_VALUE
            if (current == null) {
                current = nullMarker
            }
            if (next == null) {
                next = nullMarker
            }
        } while (!flow.compareAndSet(current, next))
    }

    /**
     * An argument whose static type is Int resolves to the kind constructor instead, so a number
     * passed that way is not stored as value.
     */
    constructor(value: Any?) {
        this.value = value
    }

    /**
     * Leaves value null; registerHandler or a direct write to the public field sets it later.
     */
    constructor()
}
