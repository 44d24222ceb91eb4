/*
 * Runs one of many small suspend bodies, chosen by caseId, using firstArg, secondArg or the
 * invocation receiver as inputs. The cases cover preference edits and migration checks, camera2
 * request updates and camera listing, building an Android share-sheet intent, saving picked files,
 * pruning a processing queue, delivering events and clearing a store. Each case casts its inputs
 * to the types it needs, so passing the wrong kind of argument fails with ClassCastException. The
 * cases share no state with each other. Every piece of shared state lives in the objects passed
 * in, mostly guarded by their own locks.
 */
package app.bridge

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import cameracore.CameraStateException
import cameracore.UseCaseEntry
import collections.availableAfModes
import collections.availableAwbModes
import collections.supportedAeMode
import concurrent.CameraListCallback
import config.MainThreadPost
import config.PreferenceState
import config.PreferenceUpdate
import control.CameraSession
import control.RequestOptions
import control.UpdateMode
import core.CameraIds
import core.Event
import coroutines.ThreadState
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import discovery.CameraDiscovery
import errors.ShareErrors
import filepicker.FilePickerRequest
import filepicker.FileUtils
import handlers.RequestCompletion
import identity.CameraIdentifiers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.job
import migration.KeySets
import ordering.PreferenceEntry
import ordering.PreferenceValue
import prefs.SharedPrefsEditor
import queue.PruningProcessingQueue
import setup.CameraDeviceSetupEntry
import setup.SetupResult
import share.CacheRequest
import state.PreferenceStore
import store.MutableStore
import store.StoreKey

// Suspend body whose behaviour is chosen by caseId; some cases work on the receiver instead of firstArg.
class SuspendBlock(private val caseId: Int, private val firstArg: Any?, private val secondArg: Any?) :
    suspend (Any?) -> Any? {
    /**
     * The result depends on the case. Side-effect cases return Unit, cases 10, 11, 14 and 18
     * return a Boolean, case 13 returns the chooser Intent or null, case 3 returns a SetupResult
     * or null, and cases 4 and 8 pass through whatever resolve or the block returns.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (caseId) {
            // commit() writes synchronously and returns true only when the removal reached
            // persistent storage; that Boolean is the case's result.
            18 -> (firstArg as SharedPrefsEditor).preferences().edit().remove(secondArg as String).commit()
            17 -> {
                val store = firstArg as PreferenceStore
                val update = secondArg as PreferenceUpdate
                val snapshot = update.snapshot
                // Only the update's snapshot is read; it replaces the store's state through
                // update.
                store.update(snapshot)
                Unit
            }
            16 -> {
                val session = firstArg as CameraSession
                // The LongRef carries the session id this work was scheduled for; it is compared
                // with the live id before anything is sent to the camera.
                val requestSessionId = secondArg as Ref.LongRef

                val active = session.requestControl
                // With no request control there is nothing to submit to, so the session is failed
                // with CameraStateException.
                if (active == null) {
                    session.fail(CameraStateException("Camera is not active."))
                } else {
                    val frameSessionId: Long
                    synchronized(session.lock) { frameSessionId = session.sessionId }

                    // A different id means the session moved on since this work was queued, so the
                    // case ends without building or submitting requests.
                    if (requestSessionId.element != frameSessionId) {
                        Unit
                    } else {
                        val mode: Int
                        val strategy: Int
                        val mlEnabled: Boolean
                        val manualCct: Int?
                        val torchWarmth: Int?
                        synchronized(session.lock) {
                            mode = session.mode
                            strategy = session.strategy
                            mlEnabled = session.mlEnabled
                            manualCct = session.manualCct
                            torchWarmth = session.torchWarmth
                        }
                        val aeMode = session.resolveAeMode(mode, mlEnabled, manualCct)
                        // A non-null torchWarmth is used directly as the preferred AF mode;
                        // otherwise strategy 3 prefers 3 and any other strategy prefers 4.
                        // Example: torchWarmth null and strategy 2 gives 4.
                        val preferredAfMode = torchWarmth ?: run {
                            if (strategy == 3) {
                                3
                            } else {
                                4
                            }
                        }
                        // The AE entry comes from supportedAeMode applied to the camera properties
                        // and the mode resolved from the snapshot.
                        val aeRequest = Pair(
                            CaptureRequest.CONTROL_AE_MODE,
                            supportedAeMode(session.camera.properties, aeMode),
                        )
                        // The AF mode is chosen in fallback order: the preferred mode, then 4,
                        // then 1, then 0 when none of them is listed. In camera2 these are
                        // continuous picture, auto and off. Example: preferred 3 on a camera
                        // listing [0, 1, 4] yields 4.
                        val afMode = run {
                            val caps = availableAfModes(session.camera.properties)
                            when {
                                caps.contains(preferredAfMode) -> preferredAfMode
                                caps.contains(4) -> 4
                                caps.contains(1) -> 1
                                else -> 0
                            }
                        }
                        val afRequest = Pair(CaptureRequest.CONTROL_AF_MODE, afMode)
                        // AWB is requested as 1 when the camera lists that mode, otherwise 0.
                        val awbMode = run {
                            val availableAwb = availableAwbModes(session.camera.properties)
                            if (availableAwb.contains(1) || availableAwb.contains(1)) 1 else 0
                        }
                        val awbRequest = Pair(CaptureRequest.CONTROL_AWB_MODE, awbMode)
                        // Each pair has a distinct key, so the map holds exactly three entries.
                        val requests = mapOf(aeRequest, afRequest, awbRequest)
                        try {
                            // A throwing submit is caught below and turned into session.fail
                            // instead of escaping the coroutine.
                            val deferred = active.submit(requests, UpdateMode.DEFAULT, RequestOptions.STANDARD)
                            val listeners: List<Any?>
                            // Listeners are copied under the lock, so the completion handler
                            // notifies the set registered at submit time, unaffected by later
                            // edits to session.listeners.
                            synchronized(session.lock) {
                                listeners = session.listeners.toList()
                            }
                            deferred.invokeOnCompletion(RequestCompletion(8, listeners, session))
                        } catch (e: Exception) {
                            session.fail(e)
                        }
                    }
                }
                Unit
            }
            15 -> {
                // An empty key set skips the lookup entirely and leaves the strategy untouched.
                val keys = firstArg as Set<String>
                if (keys.isNotEmpty()) {
                    val store = PreferenceStore(keys, true)
                    // The resolved value is read only when the store's state reports valid;
                    // otherwise preferenceValue is null.
                    val preferenceValue = store.state.value.takeIf { state ->
                        state.isValid()
                    }?.let {
                        store.resolved.value
                    }
                    // A missing setting and the value -1 both fall back to strategy 1. Example: a
                    // stored 3 gives 3, while a stored -1 or an invalid state gives 1.
                    val strategy = preferenceValue?.setting?.value
                        ?.takeIf { value ->
                            value != -1
                        } ?: 1
                    val session = secondArg as CameraSession
                    val changed: Boolean
                    // The check and the write happen under one lock hold. refresh is called after
                    // the lock is released, and only when the value actually changed.
                    synchronized(session.lock) {
                        if (session.strategy != strategy) {
                            session.strategy = strategy
                            changed = true
                        } else {
                            changed = false
                        }
                    }
                    if (changed) {
                        session.refresh()
                    }
                }
                Unit
            }
            14 -> {
                val useCases = secondArg as List<UseCaseEntry>
                val ranges = PreferenceState()
                // Every use case's setting is folded into one PreferenceState, and the built
                // range's upper bound decides the result. The result is true only above 30, so 60
                // gives true and 30 gives false. The !! throws when the built state has no
                // setting.
                useCases.forEach { useCase ->
                    ranges.add(useCase.setting)
                }
                (ranges.build().setting!!.range().upper as Number).toInt() > 30
            }
            13 -> {
                val cache = firstArg as CacheRequest
                val arguments = secondArg as Map<String, Any?>
                val applicationContext = cache.context

                // Each share first empties the cache folder so files from earlier shares do not
                // pile up. listFiles() is null for a missing folder, which skips the cleanup.
                val cacheDirectory = cache.shareCacheFolder()
                val cacheFiles = cacheDirectory.listFiles()
                if (cacheDirectory.exists() && !cacheFiles.isNullOrEmpty()) {
                    cacheFiles.forEach { it.delete() }
                    cacheDirectory.delete()
                }

                // Every argument is optional; paths and mimeTypes silently drop any element that
                // is not a String.
                val text = arguments["text"] as String?
                val uri = arguments["uri"] as String?
                val subject = arguments["subject"] as String?
                val title = arguments["title"] as String?
                val paths = (arguments["paths"] as List<*>?)?.filterIsInstance<String>()
                val mimeTypes = (arguments["mimeTypes"] as List<*>?)?.filterIsInstance<String>()

                // Each path is copied into the share cache and turned into a content URI through
                // FileProvider. androidUris stays null when no paths were passed.
                val androidUris = paths?.mapTo(ArrayList<Uri>()) { path ->
                    val sourceFile = File(path)
                    // Canonical paths resolve symlinks and ".." segments, so a source inside the
                    // cache folder is caught however it is spelled. An IOException is treated as
                    // lying outside the folder.
                    val isInternal = try {
                        sourceFile.canonicalPath
                            .startsWith(cache.shareCacheFolder().canonicalPath)
                    } catch (e: IOException) {
                        false
                    }
                    // The return leaves invoke itself, not just the lambda, because mapTo is
                    // inline. No intent is built, and null is the result.
                    if (isInternal) {
                        ShareErrors.report(
                            "Shared file can not be located in '${cache.shareCacheFolder().canonicalPath}'"
                        )
                        return null
                    } else {
                        val sharedFileCache = cache.shareCacheFolder()
                        if (!sharedFileCache.exists()) {
                            sharedFileCache.mkdirs()
                        }

                        val cacheFile = File(sharedFileCache, sourceFile.name)
                        // A missing source throws NoSuchFileException, which is not caught here
                        // and propagates to the caller.
                        if (!sourceFile.exists()) {
                            throw NoSuchFileException(sourceFile, null, "The source file doesn't exist.")
                        }

                        // An existing cache file with the same name is replaced, so two paths
                        // sharing a file name end up as one cache file holding the later copy.
                        if (cacheFile.exists() && !cacheFile.delete()) {
                            throw FileAlreadyExistsException(
                                sourceFile,
                                cacheFile,
                                "Tried to overwrite the destination, but failed to delete it.",
                            )
                        }

                        // A directory source yields an empty directory in the cache, not a
                        // recursive copy. Regular files are streamed byte for byte, and use closes
                        // both streams even when the copy throws.
                        if (sourceFile.isDirectory) {
                            if (!cacheFile.mkdirs()) {
                                throw FileSystemException(
                                    sourceFile,
                                    cacheFile,
                                    "Failed to create target directory.",
                                )
                            }
                        } else {
                            cacheFile.parentFile?.mkdirs()
                            FileInputStream(sourceFile).use { input ->
                                FileOutputStream(cacheFile).use { output ->
                                    input.copyTo(output)
                                }
                            }
                        }

                        // The activity, when present, is preferred over the application context
                        // for resolving the URI.
                        val context = cache.activity ?: applicationContext

                        FileProvider.getUriForFile(
                            context,
                            cache.providerAuthority.value,
                            cacheFile,
                        )
                    }
                }

                // Without paths a plain-text SEND is built, and uri, when given, replaces text as
                // EXTRA_TEXT.
                val intent = Intent()
                if (androidUris == null) {
                    intent.setAction(
                        "android.intent.action.SEND",
                    )
                    intent.setType("text/plain")
                    intent.putExtra(Intent.EXTRA_TEXT, uri ?: text)
                    if (!subject.isNullOrBlank()) intent.putExtra(
                        "android.intent.extra.SUBJECT",
                        subject,
                    )
                    if (!title.isNullOrBlank()) intent.putExtra(Intent.EXTRA_TITLE, title)
                } else {
                    // Paths were supplied but produced no URIs, so the error is reported and
                    // invoke returns null.
                    if (androidUris.isEmpty()) {
                        ShareErrors.report("Error sharing files: No files found")
                        return null
                    }
                    if (androidUris.size == 1) {
                        val mime = if (mimeTypes.isNullOrEmpty()) "*/*" else mimeTypes[0]
                        intent.setAction(
                            "android.intent.action.SEND",
                        )
                        intent.setType(mime)
                        intent.putExtra("android.intent.extra.STREAM", androidUris[0])
                    } else {
                        intent.setAction(
                            "android.intent.action.SEND_MULTIPLE",
                        )
                        // Several files use SEND_MULTIPLE with one MIME type merged from all the
                        // given types.
                        var mime = "*/*"
                        if (!mimeTypes.isNullOrEmpty()) {
                            if (mimeTypes.size == 1) {
                                mime = mimeTypes[0]
                            } else {
                                mime = mimeTypes[0]
                                val lastElementNr = mimeTypes.size - 1
                                for (index in 1..lastElementNr) {
                                    if (mime == mimeTypes[index]) continue

                                    // If one of the categories is not the same, make them all "main-category/*"
                                    // an Example image/bmp and image/jpeg gives: image/*
                                    // Mixed example image/bmp and audio/mpeg gives: */*
                                    val currentMimeCategory = CacheRequest.mainCategory(mime)
                                    val indexMimeCategory = CacheRequest.mainCategory(mimeTypes[index])
                                    if (currentMimeCategory != indexMimeCategory) {
                                        mime = "*/*"
                                        break
                                    } else {
                                        mime = indexMimeCategory + "/*"
                                    }

                                    if (index == lastElementNr) break
                                }
                            }
                        }
                        intent.setType(mime)
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, androidUris)
                    }

                    // The read-grant flag lets the receiving app open the content URIs carried in
                    // the intent.
                    if (!text.isNullOrBlank()) intent.putExtra(Intent.EXTRA_TEXT, text)
                    if (!subject.isNullOrBlank()) intent.putExtra("android.intent.extra.SUBJECT", subject)
                    if (!title.isNullOrBlank()) intent.putExtra(Intent.EXTRA_TITLE, title)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // Launch sharesheet
                val chooserIntent = Intent.createChooser(
                    intent,
                    title,
                    PendingIntent.getBroadcast(
                        applicationContext,
                        0,
                        Intent(applicationContext, SharePlusPendingIntent::class.java),
                        cache.pendingIntentFlag.value or PendingIntent.FLAG_UPDATE_CURRENT,
                    ).intentSender,
                )

                // Grant every app that can handle the chooser access to the shared files
                if (androidUris != null) {
                    // Every package resolving the chooser gets read and write grants on every
                    // shared URI, one call per pair. For example, 3 packages and 2 files make 6
                    // grantUriPermission calls.
                    val context = cache.activity ?: applicationContext
                    val resInfoList = context.packageManager.queryIntentActivities(
                        chooserIntent,
                        PackageManager.MATCH_DEFAULT_ONLY,
                    )

                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        for (uri in androidUris) {
                            val context = cache.activity ?: applicationContext
                            context.grantUriPermission(
                                packageName,
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                            )
                        }
                    }
                }

                // The chooser intent is returned rather than started.
                chooserIntent
            }
            12 -> {
                // The callback gets the same outcome passed to self.update: the list on success,
                // the exception on failure.
                val refreshCallback = secondArg as CameraListCallback
                val self = firstArg as CameraDiscovery

                try {
                    val manager = self.cameraManager
                    // IDs rejected by CameraIdentifiers with IllegalArgumentException are logged
                    // and skipped, so one bad ID does not fail the whole refresh.
                    val hardwareList = manager.cameraIdList.mapNotNull { id ->
                        try {
                            CameraIdentifiers.create(id, null, null)
                        } catch (e: IllegalArgumentException) {
                            Log.w("PipePresenceSrc", "Could not create CameraIdentifier for system ID: $id", e)
                            null
                        }
                    }
                    Log.d("PipePresenceSrc", "[FetchData] Refreshed camera list from hardware: $hardwareList")
                    self.update(hardwareList, null)
                    refreshCallback.set(hardwareList)
                } catch (e: Exception) {
                    // Any other exception clears the list through update(null, e) and fails the
                    // callback with the same exception.
                    Log.e("PipePresenceSrc", "[FetchData] Failed to refresh camera list from hardware.", e)
                    self.update(null, e)
                    refreshCallback.setException(e)
                }
                Unit
            }
            11 -> {
                // The store here is the receiver, not firstArg, and only the names of its keys are
                // compared.
                val store = receiver as MutableStore
                val state = store.asMap()

                val existingIds = state.keys.map { it.name }
                val requestedIds = secondArg as Set<String>

                // Migration is needed when the requested set is the KeySets.ALL instance, checked
                // by identity so an equal copy does not count, or when any requested ID is absent.
                // Example: existing {a, b} and requested {b, c} gives true, while an empty request
                // gives false.
                val shouldMigrate = when {
                    requestedIds === KeySets.ALL -> true
                    else -> {
                        requestedIds.any { id ->
                            !existingIds.contains(id)
                        }
                    }
                }

                shouldMigrate
            }
            10 -> {
                val entry = receiver as PreferenceEntry

                // True only for a PreferenceValue whose order does not exceed secondArg's; any
                // other entry type yields false. Example: orders 2 and 5 give true, and 5 and 2
                // give false.
                when (entry) {
                    is PreferenceValue -> {
                        entry.order <= (secondArg as PreferenceValue).order
                    }
                    else -> {
                        false
                    }
                }
            }
            9 -> {
                // The request's bytes are written to the chosen URI, then the saved path or the
                // error is delivered on the main thread through MainThreadPost cases 9 and 10.
                val request = firstArg as FilePickerRequest
                val context = request.context

                try {
                    val fileUri = secondArg as Uri
                    val bytes = request.bytes
                    // openOutputStream may return null; then nothing is written, but the path is
                    // still resolved and reported.
                    val outputStream = context.contentResolver.openOutputStream(fileUri)
                    outputStream?.use {
                        if (bytes != null) it.write(bytes)
                    }
                    val mimeType = request.mimeType
                    val name = request.fileName
                    val path = FileUtils.saveResultUri(context, fileUri, mimeType, name)

                    // Posting to the main looper delivers the result on the UI thread, whatever
                    // thread runs this coroutine.
                    Handler(
                        Looper.getMainLooper(),
                    ).post(
                        MainThreadPost(
                            9,
                            request,
                            path,
                        ),
                    )
                } catch (e: IOException) {
                    // Only IOException is caught; other exceptions propagate out of invoke and
                    // nothing is posted.
                    Log.e("FilePickerDelegate", "Error while saving file", e)

                    Handler(Looper.getMainLooper()).post(
                        MainThreadPost(
                            10,
                            request,
                            e,
                        ),
                    )
                }
                Unit
            }
            8 -> {
                // The block runs synchronously, and the scope's Job is wired to a ThreadState so
                // that cancellation can interrupt the blocking call.
                val scope = receiver as CoroutineScope
                val context = scope.coroutineContext
                val block = secondArg as androidx.lifecycle.o0_2
                try {
                    // Registers for cancellation of the job so the blocking call can be interrupted.
                    val threadState = ThreadState()
                    // With onCancelling and invokeImmediately both true, threadState is called as
                    // soon as the job starts cancelling, or at once if it already has.
                    threadState.cancelHandle = @OptIn(InternalCoroutinesApi::class) context.job.invokeOnCompletion(true, true, threadState)
                    val updater = ThreadState.stateUpdater
                    // States 0, 2 and 3 end the loop, 0 after a compare-and-set that leaves it
                    // unchanged; any other state is handed to invalidState.
                    while (true) {
                        val state = updater.get(threadState)
                        if (state == 0) {
                            if (updater.compareAndSet(threadState, state, 0)) break
                        } else if (state == 2 || state == 3) {
                            break
                        } else {
                            ThreadState.invalidState(state)
                        }
                    }
                    // clearInterrupt runs in finally, so it happens whether the block returns or
                    // throws.
                    try {
                        block.invoke()
                    } finally {
                        threadState.clearInterrupt()
                    }
                } catch (e: InterruptedException) {
                    // The interrupt is rethrown as a CancellationException with the original as
                    // its cause, so coroutine machinery treats it as cancellation.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation")
                        .initCause(e)
                }
            }
            7 -> throw NullPointerException()
            6 -> {
                // The receiver is appended after whatever pending already holds, then every
                // buffered item is drained without suspending. Example: receiver A with B and C
                // buffered leaves pending ending in A, B, C.
                val pruningQueue = secondArg as PruningProcessingQueue

                pruningQueue.pending.addLast(receiver)

                val channel = pruningQueue.channel
                var next = channel.tryReceive()
                // tryReceive fails on an empty or closed channel, which ends the drain.
                while (next.isSuccess) {
                    pruningQueue.pending.addLast(next.getOrThrow())
                    next = channel.tryReceive()
                }

                Log.d("CXCP", "PruningProcessingQueue: Pruning ${pruningQueue.pending}")

                // onPrune receives the pending deque itself rather than a copy.
                pruningQueue.onPrune.invoke(pruningQueue.pending)
                Unit
            }
            5 -> {
                val delegate = receiver as MutableStore
                val block = secondArg as (MutableStore) -> Unit

                // The caller's block is applied to the receiver store, which serves as the target.
                block(delegate)
                Unit
            }
            4 -> {
                val source = firstArg as ConfigStore
                val id = secondArg as String

                // The result is whatever resolve returns for the given id.
                source.resolve(id)
            }
            3 -> {
                val cameraId = firstArg as String
                val warmupRequest = secondArg as WarmupRequest

                Log.d("CXCP", "Initializing CameraDeviceSetupCompat for ${CameraIds.describe(cameraId)}")

                val callback = warmupRequest.errorReporter

                // Up to two setup entries are built, primary then secondary. A secondary that
                // throws UnsupportedOperationException is left out while the primary entry stays.
                val data = try {
                    val setupConfig = warmupRequest.setupConfig.value

                    val result = kotlin.collections.buildList {
                        setupConfig.primary?.let {
                            add(
                                CameraDeviceSetupEntry(
                                    it.handle,
                                    cameraId,
                                ),
                            )
                        }

                        setupConfig.secondary?.let {
                            try {
                                add(
                                    CameraDeviceSetupEntry(
                                        it.handle,
                                        cameraId,
                                    ),
                                )
                            } catch (e: UnsupportedOperationException) {
                                // Skipped when unsupported
                            }
                        }
                    }

                    SetupResult(result)
                } catch (e: Exception) {
                    // CameraAccessException reasons map to callback codes reported with true, for
                    // example reason 2 gives 6 and an unknown reason gives 11. Argument, security,
                    // unsupported and null errors report 9 with false. IllegalStateException is
                    // only logged, and anything else is rethrown. Each handled failure makes the
                    // result null.
                    when (e) {
                        is CameraAccessException -> {
                            Log.w("CXCP", "Failed to execute call: Camera encountered an error: ${e.message}")
                            val errorCode = when (e.reason) {
                                1 -> 3
                                2 -> 6
                                3 -> 0
                                4 -> 1
                                5 -> 2
                                else -> {
                                    Log.w("CXCP", "Unexpected CameraAccessException: $e")
                                    11
                                }
                            }
                            callback.report(errorCode, cameraId, true)
                        }
                        is IllegalArgumentException, is SecurityException, is UnsupportedOperationException, is NullPointerException -> {
                            Log.w("CXCP", "Failed to execute call: Unexpected exception: ${e.message}")
                            callback.report(9, cameraId, false)
                        }
                        is IllegalStateException -> {
                            Log.d("CXCP", "Failed to execute call: Camera may be closed")
                        }
                        else -> throw e // Unexpected error
                    }

                    null
                }

                data
            }
            2 -> {
                val disposable = firstArg as Disposable?
                val completer = secondArg as Completer?

                disposable?.dispose()
                // Disposal comes first, then the completer is completed with null; either step is
                // skipped when its argument is null.
                completer?.complete(null)

                Unit
            }
            1 -> {
                val group = firstArg as SubscriberGroup
                val event = secondArg as Event

                // The event's payload reaches each subscriber in list order on the calling
                // coroutine; a throwing subscriber stops delivery to the rest.
                group.subscribers.forEach { subscriber ->
                    subscriber.onEvent(event.payload)
                }
                Unit
            }
            0 -> {
                val subscriber = firstArg as EventSubscriber
                val event = secondArg as Event

                // Only the payload is passed on, not the Event wrapper.
                subscriber.onEvent(event.payload)
                Unit
            }
            else -> {
                // Listed keys are removed from the receiver store one by one. A null list clears
                // every entry after checkMutable, while an empty list removes nothing.
                val store = receiver as MutableStore
                val keys = secondArg as List<String>?
                if (keys != null) {
                    keys.forEach { store.remove(StoreKey(it)) }
                } else {
                    store.checkMutable()
                    store.entries.clear()
                }
                Unit
            }
        }
    }
}
