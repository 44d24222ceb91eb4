/*
 * Bundles many unrelated roles into one class. The integer kind, fixed by the constructor, decides
 * how the five untyped slots primary through quinary are filled and read. Roles include
 * still-capture pipeline wiring, a string queue kept in preferences, auth profile-update
 * responses, messaging token requests, timed subtitle cues, a batching event channel, dual-surface
 * output linking, secure-storage migration and HTTP request headers. Each constructor stores one
 * role's values, and each method casts the slots back to the types its role stored. The overrides
 * j, zza_2 and get branch on kind; the other methods assume their role and do not check kind, so
 * calling one on a node built for another role reads slots of the wrong type.
 */
package app.camera

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.UserManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.Size

import appholder.AppRef

import audio.AudioParams

import authclient.AuthDependencies

import authrequest.ProfileUpdate

import appidentity.PackageIdentity

import backends.BackendLookup

import bridge.ApiRegistrar
import bridge.ChannelCodec
import bridge.DeferredRunnable
import bridge.MessengerAdapter
import bridge.NodeMessageHandler

import callbacks.CaptureCallbackBridge

import cameraconfig.CameraHandle
import cameraconfig.CaptureCallbackBase
import cameraconfig.DeferrableSurfaceHandle
import cameraconfig.ImageReaderSource
import cameraconfig.InputOptions
import cameraconfig.StillCaptureConfig
import cameraconfig.SurfaceOutputSpec
import cameraconfig.UseCaseOptions

import camerautil.DynamicRangeSpec
import camerautil.ImmediateSurfaceHandle
import camerautil.OutputTransform
import camerautil.SafeCloseReader
import camerautil.TaggedImageReader
import camerautil.ThreadChecks

import capture.CaptureEdgeListener
import capture.CaptureInputSpec
import capture.CaptureOutputSpec
import capture.PostProcessor
import capture.PostProcessorListener
import capture.ReaderCloser

import captureopts.OptionUnpacker

import channels.BufferedEventChannel
import channels.FailedResult
import channels.ResultChecks

import com.google.android.gms.internal.firebase_auth_api.a9
import com.google.android.gms.internal.firebase_auth_api.f5_2
import com.google.android.gms.internal.firebase_auth_api.g0_2
import com.google.android.gms.internal.firebase_auth_api.h1_2
import com.google.android.gms.internal.firebase_auth_api.i1_2
import com.google.android.gms.internal.firebase_auth_api.i_2
import com.google.android.gms.internal.firebase_auth_api.j1_2
import com.google.android.gms.internal.firebase_auth_api.l4_2
import com.google.android.gms.internal.firebase_auth_api.m1_2
import com.google.android.gms.internal.firebase_auth_api.o0_2
import com.google.android.gms.internal.firebase_auth_api.q2
import com.google.android.gms.internal.firebase_auth_api.v1_2
import com.google.android.gms.internal.firebase_auth_api.v4_2
import com.google.android.gms.internal.firebase_auth_api.v9_2
import com.google.android.gms.internal.firebase_auth_api.z0_2
import com.google.android.gms.internal.firebase_auth_api.z_2
import com.google.android.gms.internal.measurement.fb_2
import com.google.android.gms.internal.measurement.vd_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuthRegistrar

import common.CaptureCoordinator
import common.Checks

import components.ComponentResolver
import components.InstanceFactory
import components.QualifiedKey

import continuations.RpcContinuation

import core.ArgumentErrors
import core.CameraExecutors
import core.Conditions

import cues.SubtitleCue
import cues.SubtitleCueBuilder

import dispatching.DispatchContext

import dualsurface.DualOutConfig
import dualsurface.SurfaceProcessorHandle

import encryptedprefs.EncryptedPreferences

import errors.StateErrors

import eventstore.StoreComponent

import events.EventEdge

import executors.InlineExecutor

import faults.Faults

import firebasecore.CoreApp

import flows.MutableValueFlow

import futures.FutureUtils

import handlers.PendingResult
import handlers.QuirkOperation

import heartbeat.HeartbeatHeaderCall
import heartbeat.HeartbeatSource
import heartbeat.HeartbeatSourceImpl

import helpers.PipelineHelpers

import inject.InstanceProvider
import inject.InstanceSupplier

import installations.InstallationsApi
import installations.InstallationsClient

import gmsclient.MessagingRpcClient

import lambdas.LinkCallback

import listeners.ImageArrivalListener

import logs.Logger

import logsink.LogSource

import media.PlaybackOptions
import media.StreamInfo
import media.StreamTypeChecks

import mediautil.SearchUtils

import messaging.MessagingMetadata
import messaging.TokenContinuation

import ops.StageOperation

import pipeline.BatchConsumer
import pipeline.CaptureRequestBuilder
import pipeline.FrameEvent
import pipeline.SelectionPolicy

import plugin.MessageHandler
import plugin.MessengerHandle
import plugin.ResultHolder

import providers.ValueProvider

import readers.NoMetadataReader

import runtime.AuthStatuses
import runtime.MediaEngine

import scheduling.EventScheduler

import securestorage.MigrationCallback
import securestorage.SecureStore
import securestorage.SecurityErrors

import sessionevents.AppInfoHolder
import sessionevents.EventLogger
import sessionevents.SessionCoordinator
import sessionevents.TimeSource

import sessioncore.EventSource
import sessioncore.ServiceRegistry
import sessioncore.SessionBundle
import sessioncore.SessionDescriptor
import sessioncore.StreamDirectory

import sessions.RemoteSettings
import sessions.SettingsCache
import sessions.SettingsFetcher
import sessions.SettingsRepository

import statehandle.SavedStateCallback

import subtitles.TimedCues

import support.ItemDeque

import surfaceedge.LinkSurfaceFunction
import surfaceedge.SurfaceEdgeNode

import targetconfig.IoOptions
import targetconfig.TargetOptions

import threads.NamedThreadFactory

import transportapi.PayloadEncoding
import transportapi.PayloadTransformer
import transportapi.ScheduleCallback
import transportapi.TransportEvent

import transportdeps.DependencyProvider

import transportruntime.EncodedPayloadData
import transportruntime.EventInternal
import transportruntime.RuntimeHandle
import transportruntime.TransportContextSpec

import ttml.PlaceholderSpan
import ttml.RegionSpec
import ttml.TimedNode

import wrappers.CodecWrapper

import java.net.HttpURLConnection
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor

// One holder for several unrelated roles; `kind` selects the role and the five slots carry its values.
class CameraPipelineNode : o0_2, MigrationCallback, InstanceFactory, DependencyProvider, TimedCues, InstanceSupplier {

    /**
     * Role selector set once by the constructor. Values used in this class are 0, 1, 2, 3, 4, 6,
     * 7, 8, 9, 10, 15, 18, 19, 20 and 22 from the constructors and the factory, plus whatever
     * callers pass to the generic constructors. The overrides get, j and zza_2 each handle a few
     * values and send every other value to their default branch.
     */
    @JvmField
    val kind: Int

    /**
     * For kind 15 this holds the StillCaptureConfig, for kind 18 the root TimedNode, for kind 20
     * the SharedPreferences, for kind 10 the source whose function handleFailure calls, and for
     * kind 2 the copied value map that putValue writes.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the built capture request for kind 15, the sorted LongArray of cue event times for
     * kind 18 (read by findIndex, getValueAt and size), the preferences key for kind 20, and the
     * BatchConsumer for kind 10.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Holds the CaptureCoordinator for kind 15, which detachSurfaces reads later. For kind 18 it
     * is the unmodifiable style map, for kind 20 the item separator, and for kind 10 the flag made
     * by PipelineHelpers.atomicFlag(false).
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Holds the PostProcessor for kind 15, the region map for kind 18, and the ArrayDeque of
     * queued strings for kind 20, which is also the lock loadQueue synchronizes on. For kind 10 it
     * is the event channel, and messageHandler lazily stores its NodeMessageHandler here.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * Holds the CaptureInputSpec for kind 15, the base64 image map for kind 18 and the executor
     * for kind 20. For kind 10 it is the ItemDeque buffer that runBatchLoop and handleFailure
     * fill.
     */
    @JvmField
    var quinary: Any? = null

    /**
     * Kind 15. Wires a still-capture pipeline in a fixed order: derive the output formats from the
     * config, create the image readers and their surfaces, connect the CaptureCoordinator to the
     * PostProcessor through event edges, and install the processing stages. Must be called on the
     * main thread.
     */
    constructor(config: StillCaptureConfig, size: Size, characteristics: CameraCharacteristics, isVirtualCamera: Boolean) {
        this.kind = 15
        ThreadChecks.checkMainThread()
        this.primary = config
        // The option unpacker is required. Without it, Faults.missingOption reports the config's
        // target name, falling back to the config's string form, and the constructor then throws.
        val unpacker = config.retrieveOption(UseCaseOptions.OPTION_UNPACKER, null) as OptionUnpacker?
        if (unpacker == null) {
            val description = config.toString()
            Faults.missingOption(
                config.retrieveOption(TargetOptions.TARGET_NAME, description) as String,
                "Implementation is missing option unpacker for "
            )
            throw NullPointerException()
        }
        // The unpacker copies the config's capture options into the builder, and the built request
        // is kept in secondary.
        val requestBuilder = CaptureRequestBuilder()
        unpacker.unpack(config, requestBuilder)
        this.secondary = requestBuilder.build()
        // The coordinator starts with no host and no no-metadata reader. The reader is set only on
        // the virtual-camera path below.
        val captureNode = CaptureCoordinator()
        captureNode.host = null
        captureNode.noMetadataReader = null
        this.tertiary = captureNode
        // The config may supply its own IO executor. Otherwise post-processing runs on the shared
        // camera IO executor.
        val ioExecutor = CameraExecutors.ioExecutor()
        val executor = config.retrieveOption(IoOptions.IO_EXECUTOR, ioExecutor) as Executor
        val processor = PostProcessor(executor, characteristics)
        this.quaternary = processor
        // A nonzero RAW_JPEG_MODE asks for two outputs, RAW_SENSOR first and JPEG second. That
        // two-entry list is what turns on the dual-reader path later.
        val list = ArrayList<Int>()
        if ((config.retrieveOption(InputOptions.RAW_JPEG_MODE, 0) as Int) != 0) {
            list.add(ImageFormat.RAW_SENSOR)
            list.add(ImageFormat.JPEG)
        } else {
            // Single output: an explicit buffer format wins. Otherwise only JPEG_R and RAW_SENSOR
            // requests are honoured, and anything else, including no request, becomes JPEG. For
            // example, a requested YUV_420_888 with no buffer format gives the list [JPEG].
            val bufferFormat = config.retrieveOption(StillCaptureConfig.BUFFER_FORMAT, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                val requestedFormat = config.retrieveOption(InputOptions.REQUESTED_FORMAT, null) as Int?
                format = if (requestedFormat != null && requestedFormat == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (requestedFormat != null && requestedFormat == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            list.add(format)
        }
        // The non-dual readers and both surface handles are tagged with this input format, which
        // can differ from the entries in the format list.
        val inputFormat = config.getInputFormat()
        // Any postview option is rejected outright.
        if (config.retrieveOption(StillCaptureConfig.POSTVIEW_OPTION, null) != null) {
            Faults.unsupported()
            throw NullPointerException()
        }
        // imageEdge and requestEdge carry events into the coordinator. Their listeners are
        // attached only after the readers and surfaces exist.
        val imageEdge = EventEdge()
        val requestEdge = EventEdge()
        val input = CaptureInputSpec(size, inputFormat, list, isVirtualCamera, imageEdge, requestEdge)
        this.quinary = input
        // The coordinator can be wired only once; an existing input or primary reader trips this
        // check.
        Conditions.checkState(
            "CaptureNode does not support recreation yet.",
            captureNode.input == null && captureNode.primaryReader == null
        )
        captureNode.input = input
        // The coordinator wrapped as a capture callback (mode 2). Below it is merged with each
        // tagged reader's own callback, or used alone on the virtual path.
        val captureCallback = CaptureCallbackBridge(captureNode, 2)
        // Two formats mean dual output, and only the RAW_JPEG_MODE branch produces two.
        val dualOutput = list.size > 1
        val reader: ImageReaderSource
        val secondaryReader: TaggedImageReader?
        val secondaryCallback: CaptureCallbackBase?
        val primaryCallback: CaptureCallbackBase
        val imageListener: CaptureEdgeListener
        // Physical camera: the readers are TaggedImageReaders with a depth of 4, and each reader's
        // capture callback is merged with the coordinator's.
        if (!isVirtualCamera) {
            if (dualOutput) {
                val width = size.width
                val height = size.height
                // In dual mode the primary reader is always JPEG and the secondary always
                // RAW_SENSOR, whatever inputFormat is.
                val primaryReader = TaggedImageReader(width, height, ImageFormat.JPEG, 4)
                reader = primaryReader
                primaryCallback = PipelineHelpers.combineCallbacks(captureCallback, primaryReader.captureCallback)
                val width1 = size.width
                val height1 = size.height
                secondaryReader = TaggedImageReader(width1, height1, ImageFormat.RAW_SENSOR, 4)
                secondaryCallback = PipelineHelpers.combineCallbacks(captureCallback, secondaryReader.captureCallback)
            } else {
                val width = size.width
                val height = size.height
                val primaryReader = TaggedImageReader(width, height, inputFormat, 4)
                reader = primaryReader
                primaryCallback = PipelineHelpers.combineCallbacks(captureCallback, primaryReader.captureCallback)
                secondaryCallback = null
                secondaryReader = null
            }
            imageListener = CaptureEdgeListener(captureNode, 0)
        } else {
            // Virtual camera: a plain reader is wrapped in NoMetadataReader and recorded on the
            // coordinator. There is no reader callback to merge, so the coordinator's callback is
            // used alone. Only this one reader is created, even if dualOutput is true.
            val source = PipelineHelpers.newImageReader(size.width, size.height, inputFormat, 4)
            reader = NoMetadataReader(source)
            captureNode.noMetadataReader = reader
            imageListener = CaptureEdgeListener(captureNode, 1)
            secondaryCallback = null
            secondaryReader = null
            primaryCallback = captureCallback
        }
        // The secondary callback is set only when both dual output was requested and a secondary
        // reader path produced one.
        input.primaryCallback = primaryCallback
        if (dualOutput && secondaryCallback != null) {
            input.secondaryCallback = secondaryCallback
        }
        // The reader's surface becomes the input's immediate surface. A second assignment is
        // refused by the state check.
        val surface = reader.surface
        Objects.requireNonNull(surface)
        Conditions.checkState("The surface is already set.", input.surface == null)
        input.surface = ImmediateSurfaceHandle(surface, size, inputFormat)
        // The coordinator keeps the reader in a SafeCloseReader, which detachSurfaces closes once
        // the surface's termination future completes.
        captureNode.primaryReader = SafeCloseReader(reader)
        // Image-available callbacks for this reader are delivered on the main thread executor.
        reader.setOnImageAvailableListener(ImageArrivalListener(captureNode, 1), CameraExecutors.mainThreadExecutor())
        if (dualOutput && secondaryReader != null) {
            // The RAW reader gets its own surface, its own SafeCloseReader on the coordinator and
            // the same main-thread image listener as the primary reader.
            val secondarySurface = secondaryReader.surface
            Conditions.checkState("The secondary surface is already set.", input.secondarySurface == null)
            input.secondarySurface = ImmediateSurfaceHandle(secondarySurface, size, inputFormat)
            captureNode.secondaryReader = SafeCloseReader(secondaryReader)
            secondaryReader.setOnImageAvailableListener(
                ImageArrivalListener(captureNode, 1),
                CameraExecutors.mainThreadExecutor()
            )
        }
        // The edge listeners are attached once the readers and surfaces are in place.
        imageEdge.listener = imageListener
        requestEdge.listener = CaptureEdgeListener(captureNode, 2)
        val processingEdge = EventEdge()
        val errorEdge = EventEdge()
        // The output spec ties the coordinator to the PostProcessor: processing results travel
        // through processingEdge and errors through errorEdge, and both edges feed the processor.
        val output = CaptureOutputSpec(processingEdge, errorEdge, inputFormat, list)
        captureNode.output = output
        processor.input = output
        processingEdge.listener = PostProcessorListener(processor, 0)
        errorEdge.listener = PostProcessorListener(processor, 1)
        // Stage operations are chosen by numeric codes. The YUV stage is added only when the input
        // is YUV_420_888 or the processor reports YUV output.
        processor.inputStage = StageOperation(15)
        processor.quirkStage = QuirkOperation(processor.quirks)
        processor.bitmapStage = StageOperation(11)
        processor.cropStage = StageOperation(9)
        processor.jpegStage = StageOperation(12)
        processor.exifStage = StageOperation(14)
        processor.outputStage = StageOperation(10)
        if (inputFormat == ImageFormat.YUV_420_888 || processor.hasYuvOutput) {
            processor.yuvStage = StageOperation(13)
        }
    }

    /**
     * Kind 20: a string queue stored in the preferences under the key topic_operation_queue, with
     * items joined by commas. loadQueue fills the deque from the stored string.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        this.kind = 20
        this.quaternary = ArrayDeque<String>()
        this.primary = preferences
        this.secondary = "topic_operation_queue"
        this.tertiary = ","
        this.quinary = executor
    }

    /**
     * Generic constructor. Note that quinary is the first argument, ahead of primary, so call
     * sites list the slots in a different order from the other overload.
     */
    constructor(
        quinaryValue: Any?,
        primaryValue: Any?,
        secondaryValue: Any?,
        tertiaryValue: Any?,
        quaternaryValue: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.primary = primaryValue
        this.secondary = secondaryValue
        this.tertiary = tertiaryValue
        this.quaternary = quaternaryValue
        this.quinary = quinaryValue
    }

    /**
     * Stores the slots in natural order. The trailing marker only tells this overload apart from
     * the one above and is never stored.
     */
    constructor(
        primaryValue: Any?,
        secondaryValue: Any?,
        tertiaryValue: Any?,
        quaternaryValue: Any?,
        quinaryValue: Any?,
        kind: Int,
        marker: Boolean
    ) {
        this.kind = kind
        this.primary = primaryValue
        this.secondary = secondaryValue
        this.tertiary = tertiaryValue
        this.quaternary = quaternaryValue
        this.quinary = quinaryValue
    }

    /**
     * Kind 3 applies a profile update to an already fetched user, and j reads the slots back for
     * that purpose. The handler is null-checked but not kept, while zza_2 forwards failures to the
     * listener stored in quinary.
     */
    constructor(update: ProfileUpdate, callback: z_2, listener: o0_2, user: j1_2, token: m1_2, handler: a9) {
        this.kind = 3
        this.primary = update
        this.secondary = user
        this.tertiary = callback
        this.quaternary = token
        this.quinary = listener
        Objects.requireNonNull(handler)
    }

    /**
     * Kind 4 handles a user lookup. Unlike kind 3, it stores the handler, because j passes it,
     * together with the update in quaternary, to a9.y.
     */
    constructor(update: ProfileUpdate, callback: z_2, listener: o0_2, token: m1_2, handler: a9) {
        this.kind = 4
        this.primary = listener
        this.secondary = callback
        this.tertiary = token
        this.quaternary = update
        Objects.requireNonNull(handler)
        this.quinary = handler
    }

    /**
     * Kind 19 handles messaging token requests. primary receives a newly built messaging RPC
     * client with no options and default settings. sendNetworkRequest reads the app, installations
     * client, coordinator and metadata from the other slots.
     */
    constructor(
        context: Context,
        app: CoreApp,
        installations: InstallationsApi,
        rpc: CaptureCoordinator,
        metadata: MessagingMetadata
    ) {
        this.kind = 19
        val settings = com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS
        val api = MessagingRpcClient.API
        val noOptions = com.google.android.gms.common.api.Api.ApiOptions.NO_OPTIONS
        this.primary = MessagingRpcClient(context, null, api, noOptions, settings)
        this.secondary = app
        this.tertiary = installations
        this.quaternary = rpc
        this.quinary = metadata
    }

    /**
     * Kind 8 starts with an empty concurrent map in primary. The entries map must not be empty;
     * this is checked only after the other slots are assigned.
     */
    constructor(source: LogSource, measurementConfig: vd_2, entries: HashMap<*, *>) {
        this.kind = 8
        this.primary = ConcurrentHashMap<Any?, Any?>()
        this.secondary = source
        this.tertiary = measurementConfig
        this.quinary = entries
        androidx.core.util.Preconditions.checkArgument(!entries.isEmpty())
        this.quaternary = fb_2.c
    }

    /**
     * Kind 9 wraps the messenger in an adapter and then a codec, using codec wrapper mode 13, and
     * keeps the codec in tertiary next to the raw messenger in secondary.
     */
    constructor(messenger: MessengerHandle, context: Context, registrar: ApiRegistrar) {
        this.kind = 9
        this.secondary = messenger
        val adapter = MessengerAdapter(messenger)
        val wrapper = CodecWrapper(adapter, 13)
        this.tertiary = ChannelCodec(wrapper)
        this.primary = context
        this.quinary = registrar
    }

    /**
     * Sets only the kind; every slot starts null and must be set by the caller before any method
     * of that role runs.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 2 copies the given map so later writes do not touch the caller's map. Two more maps
     * hold flows per key that putValue updates, and the saved-state callback refers back to this
     * node.
     */
    constructor(map: Map<*, *>) {
        this.kind = 2
        this.primary = LinkedHashMap<Any?, Any?>(map)
        this.secondary = LinkedHashMap<Any?, Any?>()
        this.tertiary = LinkedHashMap<Any?, Any?>()
        this.quaternary = LinkedHashMap<Any?, Any?>()
        this.quinary = SavedStateCallback(this, 0)
    }

    /**
     * Kind 6 is the header source for addHeaders. For example, s2 "1.0" gives
     * "Android/Fallback/1.0", and addHeaders appends "/FirebaseCore-Android". secondary is left
     * null here and addHeaders fills it on first use.
     */
    constructor(context: Context, app: CoreApp, s2: String) {
        this.kind = 6
        Checks.checkNotNull(context)
        this.primary = context
        Checks.checkNotNull(app)
        this.quaternary = app
        this.tertiary = "Android/Fallback/" + s2
    }

    /**
     * Kind 18 collects every event time in the node tree into a TreeSet, which drops duplicates
     * and sorts them ascending, then copies the set into a LongArray. For example, times 0, 500,
     * 500, 1000 become [0, 500, 1000]. findIndex, getValueAt and size read that array.
     */
    constructor(root: TimedNode, map: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        this.kind = 18
        this.primary = root
        this.quaternary = regions
        this.quinary = images
        this.tertiary = Collections.unmodifiableMap(map)
        val treeSet = TreeSet<Long>()
        var index = 0
        root.collectEventTimes(treeSet, false)
        val ls = LongArray(treeSet.size)
        val iterator = treeSet.iterator()
        while (iterator.hasNext()) {
            ls[index] = iterator.next()
            index++
        }
        this.secondary = ls
    }

    /**
     * Kind 1 holds everything createSession needs except the per-call descriptor and maps. The
     * policy may be null.
     */
    constructor(
        engine: MediaEngine,
        info: StreamInfo,
        policy: SelectionPolicy?,
        registry: ServiceRegistry,
        options: PlaybackOptions
    ) {
        this.kind = 1
        this.primary = engine
        this.secondary = info
        this.tertiary = policy
        this.quaternary = registry
        this.quinary = options
    }

    /**
     * Kind 10 is a batching pipe. The channel has Int.MAX_VALUE capacity, and any element it
     * cannot deliver is handed to a NodeCallback in mode 5. runBatchLoop, offer and handleFailure
     * all share the channel and the ItemDeque.
     */
    constructor(source: EventSource, consumer: BatchConsumer) {
        this.kind = 10
        this.primary = source
        this.secondary = consumer
        this.tertiary = PipelineHelpers.atomicFlag(false)
        this.quaternary = Conditions.createChannel(Int.MAX_VALUE, onUndeliveredElement = NodeCallback(this, 5))
        this.quinary = ItemDeque()
    }

    /**
     * Kind 22 stores the processor in primary and the two cameras in secondary and tertiary, and
     * all three may be null.
     */
    constructor(primaryCamera: CameraHandle?, secondaryCamera: CameraHandle?, processor: SurfaceProcessorHandle?) {
        this.kind = 22
        this.secondary = primaryCamera
        this.tertiary = secondaryCamera
        this.primary = processor
    }

    /**
     * Kind 0 keeps the context in primary, which runOnMainThread checks for an Activity, along
     * with the messenger, an optional callback, an optional bridge and the renderer.
     */
    constructor(
        context: Context,
        messenger: MessengerHandle,
        callback: NodeCallback?,
        bridge: PlatformBridge?,
        renderer: io.flutter.embedding.engine.renderer.FlutterRenderer
    ) {
        this.kind = 0
        this.primary = context
        this.secondary = messenger
        this.tertiary = callback
        this.quaternary = bridge
        this.quinary = renderer
    }

    /**
     * Searches the sorted event times with SearchUtils.ceilIndex and maps a result past the end to
     * -1. For example, with times [0, 500, 1000], timeUs 600 gives 2 and timeUs 1200 gives -1.
     */
    override fun findIndex(timeUs: Long): Int {
        val times = this.secondary as LongArray
        val index = SearchUtils.ceilIndex(times, timeUs, false)
        return if (index < times.size) index else -1
    }

    /**
     * Checks each of the five integer slots and appends every invalid name to missing, so a single
     * error lists them all. For example, audioSource -1 with channelCount 0 gives "Required
     * settings missing or non-positive: audioSource channelCount". Only all-valid values return
     * params.
     */
    fun buildSettings(): AudioParams? {
        var missing = ""
        if ("".isEmpty()) {
            val audioSource = this.primary as Int
            val captureSampleRate = this.secondary as Int
            val encodeSampleRate = this.tertiary as Int
            val channelCount = this.quaternary as Int
            val audioFormat = this.quinary as Int
            val params = AudioParams(audioSource, captureSampleRate, encodeSampleRate, channelCount, audioFormat)
            if (audioSource == -1) {
                missing = " audioSource"
            }
            if (captureSampleRate <= 0) {
                missing = "$missing captureSampleRate"
            }
            if (encodeSampleRate <= 0) {
                missing = "$missing encodeSampleRate"
            }
            if (channelCount <= 0) {
                missing = "$missing channelCount"
            }
            if (audioFormat == -1) {
                missing = "$missing audioFormat"
            }
            if (missing.isEmpty()) {
                return params
            }
            ArgumentErrors.fail("Required settings missing or non-positive:$missing")
        } else {
            StateErrors.fail("Missing required properties:" + "")
        }
        return null
    }

    /**
     * Requires all five slots to be non-null and names every missing one in a single failure. For
     * example, null primary and quinary produce "Missing required properties: surface
     * dynamicRange". The slots are cast to their types only after the check passes.
     */
    fun buildSurfaceOutput(): SurfaceOutputSpec? {
        var missing = ""
        if (this.primary == null) {
            missing = " surface"
        }
        if (this.secondary == null) {
            missing = "$missing sharedSurfaces"
        }
        if (this.tertiary == null) {
            missing = "$missing mirrorMode"
        }
        if (this.quaternary == null) {
            missing = "$missing surfaceGroupId"
        }
        if (this.quinary == null) {
            missing = "$missing dynamicRange"
        }
        if (!missing.isEmpty()) {
            StateErrors.fail("Missing required properties:$missing")
            return null
        }
        return SurfaceOutputSpec(
            this.primary as DeferrableSurfaceHandle,
            this.secondary as List<*>,
            this.tertiary as Int,
            this.quaternary as Int,
            this.quinary as DynamicRangeSpec
        )
    }

    /**
     * Reads from the sorted event times without a range check, so index must be below size().
     */
    override fun getValueAt(index: Int): Long {
        return (this.secondary as LongArray)[index]
    }

    /**
     * Cipher setup failed, so the store switches to the encrypted preferences held in primary. The
     * pending result in quaternary still completes with null, so the caller carries on.
     */
    override fun onMigrationFailed(e1: Exception) {
        Log.e("FlutterSecureStorage", "Cipher initialization failed during migration. Using EncryptedSharedPreferences.", e1)
        (this.quinary as SecureStore).activePreferences = this.primary as EncryptedPreferences
        (this.quaternary as ResultHolder).onSuccess(null)
    }

    /**
     * Kind 15 teardown. Closes the capture input's surfaces, and each reader is closed by a
     * ReaderCloser only after its surface's termination future completes, with the listeners
     * running on the main thread. The postview surface gets a ReaderCloser with no reader, and the
     * secondary surface is handled only when the input has more than one output format.
     */
    fun detachSurfaces() {
        ThreadChecks.checkMainThread()
        val node = this.tertiary as CaptureCoordinator
        ThreadChecks.checkMainThread()
        val input = node.input as CaptureInputSpec
        val primaryReader = node.primaryReader as SafeCloseReader
        val secondaryReader = node.secondaryReader as SafeCloseReader?
        input.surface!!.close()
        FutureUtils.nonCancellationPropagating(input.surface!!.terminationFuture)
            .addListener(ReaderCloser(primaryReader, 0), CameraExecutors.mainThreadExecutor())
        val postviewSurface = input.postviewSurface
        if (postviewSurface != null) {
            postviewSurface.close()
            FutureUtils.nonCancellationPropagating(input.postviewSurface!!.terminationFuture)
                .addListener(ReaderCloser(null, 1), CameraExecutors.mainThreadExecutor())
        }
        if (input.outputFormats.size > 1) {
            val secondarySurface = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureUtils.nonCancellationPropagating(input.secondarySurface!!.terminationFuture)
                    .addListener(ReaderCloser(secondaryReader, 2), CameraExecutors.mainThreadExecutor())
            }
        }
    }

    /**
     * Resolves all five providers at the time of the call and builds a new object. Kind 16 builds
     * an EventScheduler, kind 21 a SessionCoordinator built from the app held in primary, and
     * every other kind a SettingsRepository.
     */
    override fun get(): Any? {
        when (this.kind) {
            16 -> {
                val executor = (this.primary as ValueProvider).get() as Executor
                val backends = (this.secondary as ValueProvider).get() as BackendLookup
                val holder = (this.tertiary as ResultHolder).get() as ResultHolder
                val store = (this.quaternary as ValueProvider).get() as StoreComponent
                val store1 = (this.quinary as ValueProvider).get() as StoreComponent
                return EventScheduler(executor, backends, holder, store, store1)
            }
            21 -> {
                val app = (this.primary as AppRef).app as CoreApp
                val installations = (this.secondary as InstanceProvider).get() as InstallationsApi
                val settings = (this.tertiary as InstanceProvider).get() as RemoteSettings
                val logger = (this.quaternary as InstanceProvider).get() as EventLogger
                val dispatchContext = (this.quinary as InstanceProvider).get() as DispatchContext
                return SessionCoordinator(app, installations, settings, logger, dispatchContext)
            }
            else -> {
                val timeSource = (this.primary as InstanceProvider).get() as TimeSource
                val installations = (this.secondary as InstanceProvider).get() as InstallationsApi
                val appInfo = (this.tertiary as InstanceProvider).get() as AppInfoHolder
                val cache = (this.quaternary as InstanceProvider).get() as SettingsCache
                val fetcher = (this.quinary as InstanceProvider).get() as SettingsFetcher
                return SettingsRepository(timeSource, installations, appInfo, cache, fetcher)
            }
        }
    }

    /**
     * Passes the five qualified keys, in slot order, and the resolver to the auth registrar's
     * component factory.
     */
    override fun create(resolver: ComponentResolver): Any? {
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(
            this.primary as QualifiedKey,
            this.secondary as QualifiedKey,
            this.tertiary as QualifiedKey,
            this.quaternary as QualifiedKey,
            this.quinary as QualifiedKey,
            resolver
        )
    }

    /**
     * Kind 1. Looks up the stream's type in the registry directory by the stream id and records
     * whether that type is supported, together with the stream index and the stored policy and
     * options.
     */
    fun createSession(descriptor: SessionDescriptor, map: Map<*, *>, extraMap: Map<*, *>): SessionBundle {
        val engine = this.primary as MediaEngine
        val info = this.secondary as StreamInfo
        val index = info.index
        val policy = this.tertiary as SelectionPolicy?
        val options = this.quinary as PlaybackOptions
        val registry = this.quaternary as ServiceRegistry
        val directory = registry.directory
        val id = info.id
        val streamType = (directory as StreamDirectory).lookup(id)
        val supported = StreamTypeChecks.isSupported(streamType)
        return SessionBundle(descriptor, engine, index, map, extraMap, policy, options, supported)
    }

    /**
     * Handles an auth response according to kind. Kind 3 merges the stored update into the user
     * and passes the resulting token and user to the callback. Kind 4 and the default branch take
     * the first user from the lookup and pass it on to a9.y, or report "No users" to the listener
     * when the lookup returns none.
     */
    override fun j(response: g0_2) {
        when (this.kind) {
            3 -> {
                // For email, display name and photo URL alike: an attribute named in the update's
                // delete list clears the user's field, a non-null new value replaces it, and a
                // null value leaves it unchanged.
                val user = this.secondary as j1_2
                val lookup = response as v1_2
                val update = this.primary as ProfileUpdate
                Checks.checkNotEmpty("EMAIL")
                val deleted = update.deleteAttributes as i1_2
                val contains = deleted.a.contains("EMAIL")
                var list: List<*>? = null
                if (contains) {
                    user.b = null
                } else {
                    val email = update.email as String?
                    if (email != null) {
                        user.b = email
                    }
                }
                Checks.checkNotEmpty("DISPLAY_NAME")
                if (deleted.a.contains("DISPLAY_NAME")) {
                    user.d = null
                } else {
                    val displayName = update.displayName as String?
                    if (displayName != null) {
                        user.d = displayName
                    }
                }
                Checks.checkNotEmpty("PHOTO_URL")
                if (deleted.a.contains("PHOTO_URL")) {
                    user.e = null
                } else {
                    val photoUrl = update.photoUrl as String?
                    if (photoUrl != null) {
                        user.e = photoUrl
                    }
                }
                if (!TextUtils.isEmpty(update.password as String?)) {
                    val bytes = "redacted".toByteArray()
                    Checks.checkNotEmpty(Base64.encodeToString(bytes, Base64.DEFAULT))
                }
                Checks.checkNotEmpty("delete_passkey")
                if (deleted.a.contains("delete_passkey")) {
                    z0_2.b
                    val passkeys = l4_2.e
                    Checks.checkNotNull(passkeys)
                    user.m = passkeys
                }
                // The user's provider list is always replaced with a new one filled from the
                // lookup, which stays empty when the lookup carries no provider data.
                val providers = lookup.b
                if (providers != null) {
                    list = providers.a
                }
                val providerList = list ?: ArrayList<Any?>()
                val attributes = i1_2()
                user.f = attributes
                attributes.a.addAll(providerList)
                val callback = this.tertiary as z_2
                var token = this.quaternary as m1_2
                Checks.checkNotNull(token)
                val refreshToken = lookup.c
                val accessToken = lookup.d
                // A new token is built only when both the refresh token and the access token are
                // non-empty, and it carries over the old token's d value. Otherwise the stored
                // token is passed on unchanged.
                if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(accessToken)) {
                    val expiresIn = lookup.e
                    token = m1_2(accessToken, refreshToken, expiresIn, token.d)
                }
                callback.p(token, user)
                return
            }
            4 -> {
                val listener = this.primary as o0_2
                val users = (response as h1_2).a.a
                if (users != null && !users.isEmpty()) {
                    val handler = this.quinary as a9
                    val callback = this.secondary as z_2
                    val token = this.tertiary as m1_2
                    val user = users.get(0) as j1_2
                    a9.y(this.quaternary as ProfileUpdate, callback, listener, user, token, handler)
                } else {
                    listener.zza_2("No users")
                }
                return
            }
            else -> {
                // Default branch: builds a new update that carries the current token's id token
                // and marks the provider in tertiary for deletion, then runs it against the first
                // user using the listener's own handler.
                val listener = this.primary as i_2
                val users = (response as h1_2).a.a
                if (users != null && !users.isEmpty()) {
                    val user = users.get(0) as j1_2
                    val update = ProfileUpdate(1)
                    val idToken = (this.secondary as m1_2).b
                    Checks.checkNotEmpty(idToken)
                    update.idToken = idToken
                    val provider = this.tertiary as String
                    Checks.checkNotEmpty(provider)
                    (update.deleteProviders as i1_2).a.add(provider)
                    val handler = (this.quinary as i_2).d
                    a9.y(update, this.quaternary as z_2, listener, user, this.secondary as m1_2, handler)
                } else {
                    listener.zza_2("No users.")
                }
                return
            }
        }
    }

    /**
     * Kind 18. Builds the cues active at timeUs. Image entries become bitmap cues decoded from
     * base64 and placed by their region. Text regions become cues whose text is cleaned of
     * placeholders and extra whitespace and then positioned from their region.
     */
    override fun getCues(timeUs: Long): List<*> {
        val root = this.primary as TimedNode
        val styles = this.tertiary as Map<*, *>
        val regions = this.quaternary as HashMap<*, *>
        val images = this.quinary as HashMap<*, *>
        val imageEntries = ArrayList<Pair<*, *>>()
        root.collectImages(timeUs, root.regionId, imageEntries)
        val textCues = TreeMap<Any?, Any?>()
        root.collectText(timeUs, false, root.regionId, textCues)
        root.applyRegions(timeUs, styles, regions, root.regionId, textCues)
        val cues = ArrayList<Any?>()
        val size = imageEntries.size
        var entryIndex = 0
        while (entryIndex < size) {
            val pair = imageEntries[entryIndex]
            entryIndex++
            val encoded = images[pair.second] as String? ?: continue
            val bs = Base64.decode(encoded, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            val region = regions[pair.first] as RegionSpec
            val position = region.position
            val line = region.line
            val lineAnchor = region.lineAnchor
            val width = region.width
            val height = region.height
            val verticalType = region.verticalType
            cues.add(
                SubtitleCue(
                    null, null, null, bitmap, line, 0, lineAnchor, position, 0, Int.MIN_VALUE, -Float.MAX_VALUE,
                    width, height, false, Color.BLACK, verticalType, 0.0f, 0
                )
            )
        }
        for (entry in textCues.entries) {
            val region = regions[entry.key] as RegionSpec
            val value = entry.value as SubtitleCueBuilder
            val builder = value.text as SpannableStringBuilder
            // Each placeholder span is removed together with the text it covers.
            for (span in builder.getSpans(0, builder.length, PlaceholderSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Collapse runs of spaces into one.
            var index = 0
            // Example: in "a   b" the run starts at index 1 with two extra spaces, so delete(1, 3)
            // leaves "a b"; the last space of the run is the one kept.
            while (index < builder.length) {
                if (builder[index] == ' ') {
                    var end = index + 1
                    val start = end
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val extra = end - start
                    if (extra > 0) {
                        builder.delete(index, extra + index)
                    }
                }
                index++
            }
            // After collapsing, these passes run in order: remove a leading space, spaces right
            // after newlines, a trailing space, spaces right before newlines, then a trailing
            // newline.
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            index = 0
            while (index < builder.length - 1) {
                if (builder[index] == '\n') {
                    val next = index + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, index + 2)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            index = 0
            while (index < builder.length - 1) {
                if (builder[index] == ' ') {
                    val next = index + 1
                    if (builder[next] == '\n') {
                        builder.delete(index, next)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // The region's geometry overrides the builder's line, position, anchor, text size and
            // vertical type, and the cue size is taken from the region width.
            val line = region.line
            val lineType = region.lineType
            value.line = line
            value.lineType = lineType
            value.lineAnchor = region.lineAnchor
            value.position = region.position
            value.size = region.width
            val textSize = region.textSize
            val textSizeType = region.textSizeType
            value.textSize = textSize
            value.textSizeType = textSizeType
            value.verticalType = region.verticalType
            cues.add(value.build())
        }
        return cues
    }

    /**
     * The number of distinct event times, which is also the exclusive bound for getValueAt.
     */
    override fun size(): Int {
        return (this.secondary as LongArray).size
    }

    /**
     * Links one dual-output edge. For each camera it builds a transform from that edge's
     * resolution and the entry's crop, rotation and mirroring; the camera is included only when
     * that edge has a camera transform. The format comes from the primary config alone. Once the
     * consumer's surface future resolves, LinkSurfaceFunction runs on the main thread.
     */
    fun linkOutput(
        primaryCamera: CameraHandle?,
        secondaryCamera: CameraHandle?,
        primaryEdge: SurfaceEdgeNode,
        secondaryEdge: SurfaceEdgeNode,
        entry: Map.Entry<*, *>
    ) {
        val value = entry.value as SurfaceEdgeNode
        Logger.debug("DualSurfaceProcessorNode", "     -> outputEdge = $value")
        val primarySize = primaryEdge.streamSpec.resolution
        val primaryCrop = (entry.key as DualOutConfig).primaryConfig.cropRect
        val primaryTransformCamera = if (primaryEdge.hasCameraTransform) primaryCamera else null
        val primaryRotation = (entry.key as DualOutConfig).primaryConfig.rotationDegrees
        val primaryMirroring = (entry.key as DualOutConfig).primaryConfig.mirroring
        val primaryTransform = OutputTransform(primarySize, primaryCrop, primaryTransformCamera, primaryRotation, primaryMirroring)
        val secondarySize = secondaryEdge.streamSpec.resolution
        val secondaryCrop = (entry.key as DualOutConfig).secondaryConfig.cropRect
        val secondaryTransformCamera = if (secondaryEdge.hasCameraTransform) secondaryCamera else null
        val secondaryRotation = (entry.key as DualOutConfig).secondaryConfig.rotationDegrees
        val secondaryMirroring = (entry.key as DualOutConfig).secondaryConfig.mirroring
        val secondaryTransform =
            OutputTransform(secondarySize, secondaryCrop, secondaryTransformCamera, secondaryRotation, secondaryMirroring)
        val format = (entry.key as DualOutConfig).primaryConfig.format
        ThreadChecks.checkMainThread()
        value.checkNotClosed()
        // Each output edge can be linked only once. The flag is set before the asynchronous work
        // starts, so a second call fails here even while the first link is still pending.
        Conditions.checkState("Consumer can only be linked once.", !value.linked)
        value.linked = true
        val settableSurface = value.settableSurface
        FutureUtils.addCallback(
            FutureUtils.transformAsync(
                settableSurface.getSurfaceFuture(),
                LinkSurfaceFunction(value, settableSurface, format, primaryTransform, secondaryTransform),
                CameraExecutors.mainThreadExecutor()
            ),
            LinkCallback(26, this, value),
            CameraExecutors.mainThreadExecutor()
        )
    }

    /**
     * Creates the handler on first use and caches it in quaternary, so every later call returns
     * the same instance.
     */
    fun messageHandler(): MessageHandler {
        if (this.quaternary as NodeMessageHandler? == null) {
            this.quaternary = NodeMessageHandler(this)
        }
        return this.quaternary as NodeMessageHandler
    }

    /**
     * Runs store.migrate from the encrypted preferences to the plain ones using the store's
     * cipher. On success the plain preferences become active and the pending migration is
     * completed. On any exception the encrypted preferences stay active. Either way the result in
     * quaternary completes with null.
     */
    override fun onSuccess(result: Any?) {
        val pending = this.quaternary as ResultHolder
        val preferences = this.secondary as SharedPreferences
        val encrypted = this.primary as EncryptedPreferences
        val store = this.quinary as SecureStore
        try {
            store.migrate(encrypted, preferences, store.cipher)
            store.activePreferences = preferences
            Log.i("FlutterSecureStorage", "Migration completed successfully. Now using custom cipher storage.")
            SecureStore.completeMigration(this.tertiary as PendingResult)
            pending.onSuccess(null)
            return
        } catch (e3: Exception) {
            Log.e("FlutterSecureStorage", "Migration failed. Falling back to EncryptedSharedPreferences.", e3)
            store.activePreferences = encrypted
            pending.onSuccess(null)
            return
        }
    }

    /**
     * Reads a boolean from the application's manifest metadata. A missing package manager,
     * metadata bundle, key or package all mean false.
     */
    fun isInstallationIdEnabled(): Boolean {
        val app = this.secondary as CoreApp
        app.checkNotDeleted()
        val context = app.context
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val bundle = applicationInfo.metaData
                if (bundle != null && bundle.containsKey("firebase_messaging_installation_id_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled")
                }
            }
        } catch (e1: PackageManager.NameNotFoundException) {
            // Missing package info counts as disabled.
        }
        return false
    }

    /**
     * When the metadata flag is on and the Play services version code is at least 261200000, this
     * gets the installation id and chains two token continuations on a single-thread executor,
     * newly created on each such call. Otherwise it sends a request through the coordinator with
     * the default sender id, an empty bundle and the flag, and maps the result inline.
     */
    fun sendNetworkRequest(): Task<*> {
        val installationIdEnabled = this.isInstallationIdEnabled()
        if (installationIdEnabled && (this.quinary as MessagingMetadata).getGmsVersionCode() >= 261200000) {
            val service = Executors.newSingleThreadExecutor(NamedThreadFactory("Firebase-Messaging-Network-Io"))
            return (this.tertiary as InstallationsClient).getId()
                .continueWithTask(service, TokenContinuation(this, service, 1))
                .continueWithTask(service, TokenContinuation(this, service, 0))
        }
        val rpc = this.quaternary as CaptureCoordinator
        return rpc.sendRequest(MessagingMetadata.defaultSenderId(rpc.host as CoreApp), Bundle(), installationIdEnabled)
            .continueWith(InlineExecutor(0), RpcContinuation(rpc, 10))
    }

    /**
     * Kind 10 failure path. If closing the channel with the cause is refused, nothing more
     * happens. Otherwise the items still queued are drained until tryReceive returns a
     * FailedResult, appended after any already buffered, and delivered as one copied list to the
     * function in primary. The buffer is then cleared.
     */
    fun handleFailure(cause: Throwable) {
        val buffer = this.quinary as ItemDeque
        val channel = this.quaternary as BufferedEventChannel
        if (!channel.closeWithCause(cause, false)) {
            return
        }
        var polled = channel.tryReceive()
        while (polled !is FailedResult) {
            ResultChecks.check(polled)
            buffer.addLast(polled)
            polled = channel.tryReceive()
        }
        if (buffer.isEmpty()) {
            return
        }
        (this.primary as (Any?) -> Any?).invoke(ArrayList<Any?>(buffer))
        buffer.clear()
    }

    /**
     * runOnUiThread runs the runnable at once when already on the UI thread, while the Handler
     * path always queues it, so timing differs depending on whether the context is an Activity.
     */
    fun runOnMainThread(runnable: Runnable) {
        val context = this.primary as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
            return
        }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * Encodes the payload with the transformer and stamps the record with both the event clock and
     * the uptime clock. The record is then queued on the scheduler's executor with the context at
     * the event's priority. A null transformer goes to the failure call instead.
     */
    fun transformAndSend(event: TransportEvent, callback: ScheduleCallback) {
        val runtime = this.quinary as RuntimeHandle
        val contextSpec = this.primary as TransportContextSpec
        val name = this.secondary as String
        val transformer = this.quaternary as PayloadTransformer?
        if (transformer != null) {
            val encoding = this.tertiary as PayloadEncoding
            val scheduler = runtime.scheduler
            val prioritized = contextSpec.withPriority(event.priority)
            val recordBuilder = EventInternal.Builder()
            recordBuilder.autoMetadata = HashMap()
            recordBuilder.eventMillis = runtime.eventClock.getTime()
            recordBuilder.uptimeMillis = runtime.uptimeClock.getTime()
            recordBuilder.transportName = name
            recordBuilder.encodedPayload = EncodedPayloadData(encoding, transformer.apply(event.payload) as ByteArray)
            recordBuilder.code = null
            val productData = event.productData
            if (productData != null) {
                recordBuilder.productId = productData.productId
            }
            val record = recordBuilder.build()
            scheduler.executor.execute(DeferredRunnable(scheduler, prioritized, callback, record, 6))
            return
        }
        validation.NullValues.fail("Null transformer")
    }

    /**
     * Stores the value first, then pushes it to any flow registered for the key in either flow
     * map. A key with no flows is simply stored.
     */
    fun putValue(value: Any?, key: String) {
        val values = this.primary as LinkedHashMap<String, Any?>
        values[key] = value
        val flow = (this.tertiary as LinkedHashMap<*, *>)[key] as MutableValueFlow?
        flow?.update(value)
        val flow2 = (this.quaternary as LinkedHashMap<*, *>)[key] as MutableValueFlow?
        flow2?.update(value)
    }

    /**
     * Sends without suspending and reports false whenever trySend returns a FailedResult.
     */
    fun offer(event: FrameEvent): Boolean {
        val channel = this.quaternary as BufferedEventChannel
        val result = channel.trySend(event)
        if (result is FailedResult) {
            return false
        }
        return true
    }

    /**
     * Kind 6. Sets the package, certificate, language, client version and locale headers, then the
     * app id and heartbeat headers. The package identity is built from the context on first use
     * and cached in secondary. The client version is tertiary followed by "/FirebaseCore-Android".
     */
    fun addHeaders(connection: HttpURLConnection) {
        val app = this.quaternary as CoreApp
        val clientVersion = this.tertiary as String + "/FirebaseCore-Android"
        if (this.secondary as PackageIdentity? == null) {
            this.secondary = PackageIdentity(this.primary as Context)
        }
        connection.setRequestProperty("X-Android-Package", (this.secondary as PackageIdentity).packageName)
        connection.setRequestProperty("X-Android-Cert", (this.secondary as PackageIdentity).certFingerprint)
        connection.setRequestProperty("Accept-Language", v9_2.r())
        connection.setRequestProperty("X-Client-Version", clientVersion)
        connection.setRequestProperty("X-Firebase-Locale", this.quinary as String?)
        app.checkNotDeleted()
        connection.setRequestProperty("X-Firebase-GMPID", app.options.applicationId)
        val dependencies = app.getComponent(AuthDependencies::class.java) as AuthDependencies?
        val heartbeat: String?
        if (dependencies != null) {
            val source = dependencies.heartbeatProvider.get() as HeartbeatSource?
            if (source != null) {
                // Blocks the calling thread on the heartbeat task. A locked user resolves to an
                // empty string without running the source. An execution failure or an interrupt
                // logs a warning and leaves the header null.
                heartbeat = try {
                    val sourceImpl = source as HeartbeatSourceImpl
                    Tasks.await(
                        if (!sourceImpl.context.getSystemService(UserManager::class.java)!!.isUserUnlocked) Tasks.forResult("")
                        else Tasks.call(sourceImpl.executor, HeartbeatHeaderCall(sourceImpl, 0))
                    )
                } catch (e1: ExecutionException) {
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: ${e1.message}")
                    null
                } catch (e2: InterruptedException) {
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: ${e2.message}")
                    null
                }
            } else {
                heartbeat = null
            }
        } else {
            heartbeat = null
        }
        connection.setRequestProperty("X-Firebase-Client", heartbeat)
        val dependencies2 = app.getComponent(AuthDependencies::class.java) as AuthDependencies?
        if (dependencies2 == null || dependencies2.appCheckProvider.get() == null) {
            if (!TextUtils.isEmpty(null)) {
                connection.setRequestProperty("X-Firebase-AppCheck", null)
            }
            // On this path the locale held in quinary is cleared after it has been sent.
            this.quinary = null
            return
        }
        Faults.unsupported()
    }

    /**
     * Routes a failure message by kind. Kind 3 forwards it to the listener in quinary and kind 4
     * to the listener in primary. Every other kind turns it into a status and passes that status
     * to the callback in quaternary.
     */
    override fun zza_2(message: String) {
        when (this.kind) {
            3 -> {
                (this.quinary as o0_2).zza_2(message)
            }
            4 -> {
                (this.primary as o0_2).zza_2(message)
            }
            else -> {
                val status = AuthStatuses.forMessage(message)
                (this.quaternary as z_2).a(status)
            }
        }
    }

    companion object {
        @JvmField
        var sharedCounter: Int = 0

        // Receives items, drains whatever is already queued and hands the batch on until the channel fails.
        @JvmStatic
        @JvmName("drainQueue")
        suspend fun runBatchLoop(node: CameraPipelineNode): Any? {
            // Suspends until one item arrives, then drains everything queued and calls the
            // consumer with the buffer. The consumer is expected to remove what it handles: the
            // loop repeats while items remain and removal continues, and goes back to waiting once
            // the buffer is empty or a call removes nothing. Any throwable, including
            // cancellation, is passed to handleFailure and then rethrown.
            val channel = node.quaternary as BufferedEventChannel
            val buffer = node.quinary as ItemDeque
            try {
                while (true) {
                    buffer.addLast(channel.receive())
                    while (!buffer.isEmpty()) {
                        var polled = channel.tryReceive()
                        while (polled !is FailedResult) {
                            ResultChecks.check(polled)
                            buffer.addLast(polled)
                            polled = channel.tryReceive()
                        }
                        val sizeBefore = buffer.size
                        (node.secondary as BatchConsumer).invoke(buffer)
                        if (sizeBefore == buffer.size) {
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                node.handleFailure(e)
                throw e
            }
        }

        @JvmStatic
        fun loadQueue(
                preferences: SharedPreferences,
                executor: ScheduledThreadPoolExecutor
        ): CameraPipelineNode {
            // Loads under the deque's lock: clears the deque, reads the stored string, splits it
            // using the separator as a regex, and keeps the non-empty items. For example, "a,,b,"
            // gives [a, b].
            val queue = CameraPipelineNode(preferences, executor)
            synchronized(queue.quaternary!!) {
                val arrayDeque = queue.quaternary as ArrayDeque<String>
                arrayDeque.clear()
                val string = (queue.primary as SharedPreferences).getString(queue.secondary as String, "")
                if (!TextUtils.isEmpty(string) && string!!.contains(queue.tertiary as String)) {
                    val split = string.split((queue.tertiary as String).toRegex())
                    if (split.isEmpty()) {
                        Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided")
                    }
                    for (item in split) {
                        if (!TextUtils.isEmpty(item)) {
                            (queue.quaternary as ArrayDeque<String>).add(item)
                        }
                    }
                }
            }
            return queue
        }

        /**
         * Always returns a non-null exception: the task's own exception, or an ExecutionException
         * wrapping a generic RuntimeException when the task has none.
         */
        @JvmStatic
        fun getTaskException(task: Task<*>): Exception {
            return if (task.exception != null) {
                task.exception!!
            } else ExecutionException(RuntimeException("Unexpected Error"))
        }

        /**
         * Writes the class name, message and full stack trace as one error log line.
         */
        @JvmStatic
        fun logThrowable(e1: Throwable) {
            Log.e("WebChromeClientImpl", "${e1.javaClass.simpleName}, Message: ${e1.message}, Stacktrace: ${Log.getStackTraceString(e1)}")
        }

        /**
         * Validates before building a kind 7 node. An id requirement must be present exactly when
         * the output prefix type is not f5_2.e. Every type URL character must lie between '!' and
         * '~', so spaces are rejected as well. For example, "abc/Key" passes, while "a b" throws
         * at position 1.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createWithTypeUrl(
            typeUrl: String,
            value: q2,
            keyMaterialType: v4_2,
            outputPrefixType: f5_2,
            idRequirement: Int?
        ): CameraPipelineNode? {
            val raw = f5_2.e
            if (idRequirement != null && outputPrefixType == raw) {
                SecurityErrors.fail("Cannot set idRequirement for OutputPrefixType RAW")
                return null
            } else if (idRequirement == null && outputPrefixType != raw) {
                SecurityErrors.fail("Cannot have null idRequirement unless OutputPrefixType is RAW")
                return null
            } else {
                for (position in 0 until typeUrl.length) {
                    val charAt = typeUrl[position]
                    if (charAt < '!' || charAt > '~') {
                        throw GeneralSecurityException(
                            "typeURL $typeUrl contains non-ascii character at position $position"
                        )
                    }
                }
                // Uses the marker overload so the slots stay in argument order: type URL, value,
                // key material type, prefix type and id requirement.
                return CameraPipelineNode(typeUrl, value, keyMaterialType, outputPrefixType, idRequirement, 7, false)
            }
        }
    }
}
