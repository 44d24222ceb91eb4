/*
 * Runs one of many small deferred actions, chosen by an integer kind and applied to a single
 * target object. The three constructors only record the kind and target, and run() casts the
 * target to the type that kind expects. Callers post an instance to a Handler or executor and the
 * action runs later on that thread. VsyncListener posts kind 0 to poll for vsync again, and kind 5
 * posts a CallbackTask onto a holder's dispatcher. The actions share no state with each other;
 * each one reads and writes only its own target.
 */
package app.render;

import app.activity.ActivityRecreator;
import app.activity.RecreationCallbacks;
import app.analytics.AnalyticsAction;
import app.analytics.AnalyticsCollector;
import app.audio.AudioOutput;
import app.barcode.CameraInstance;
import app.camera.CameraPipelineNode;
import app.collections.CompactMap;
import app.common.AudioSessionState;
import app.common.UserMetadata;
import app.concurrent.CaptureExecutor;
import app.effects.RenderLoop;
import app.emoji.EmojiMetadataHolder;
import app.emojicompat.FontRequestConfig;
import app.emojicompat.FontRequestJob;
import app.events.ListenerAction;
import app.exec.MetadataReader;
import app.fonts.FontInfo;
import app.fragment.FragmentRecord;
import app.fragment.SavedStateHolder;
import app.internal.Failures;
import app.io.IoUtils;
import app.jobs.QueuedTask;
import app.keys.SessionKeys;
import app.loader.Loader;
import app.loader.LoaderTask;
import app.media.PlayerCommandSender;
import app.media.PlayerHandlerThread;
import app.media.PlayerLog;
import app.media.PlayerUpdateTask;
import app.messaging.IntentWork;
import app.network.NetworkCheck;
import app.platform.PlatformViewRegistry;
import app.player.PlaybackSession;
import app.player.Player;
import app.player.PlayerException;
import app.player.PlayerMessage;
import app.processing.CaptureTracker;
import app.processing.ProcessingRequest;
import app.queue.TaskQueue;
import app.runnables.PairTask;
import app.scanner.ScannerHolder;
import app.snapshot.SnapshotCallback;
import app.sound.AudioSessionUtil;
import app.store.TagStore;
import app.surface.OutputSurface;
import app.surface.SurfaceOutput;
import app.surface.SurfaceProcessor;
import app.tasks.ActivityTask;
import app.threads.Threads;
import app.typeface.TypefaceCompatHolder;
import app.ui.Refresher;
import app.util.Errors;
import app.util.TaskHandle;
import camerax.pigeon.CallbackTask;
import camerax.pigeon.CameraCompatHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;

import androidx.emoji2.text.EmojiCompat;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). It has to match the runtime type of target, or the cast in that
     * branch throws ClassCastException.
     */
    public final int kind;
    /**
     * Receiver of the action. It is held as Object and cast only when run() executes.
     */
    public final Object target;

    /**
     * Fixes the kind at 9 and stores the player. The flags argument is ignored.
     */
    public DispatchTask(Player player, int flags) {
        kind = 9;
        target = player;
    }

    /**
     * Fixes the kind at 10 and stores only the message. The player argument is not kept.
     */
    public DispatchTask(Player player, PlayerMessage message) {
        kind = 10;
        target = message;
    }

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                VsyncListener.scheduleVsync((VsyncListener) target);
                return;
            case 1:
                ScannerHolder scannerHolder = (ScannerHolder) target;
                CameraInstance.update(scannerHolder.barcodeView);
                return;
            case 2:
                CaptureExecutor captureExecutor = (CaptureExecutor) target;
                ProcessingRequest request = captureExecutor.callbacks.request;
                if (request != null) {
                    IoUtils.debug("ProcessingRequest", "onCaptureStarted: request ID = " + request.requestId);
                    CaptureTracker tracker = request.tracker;
                    // Checks the main thread before the tracker's flags are read or changed.
                    Threads.checkMainThread();
                    // Marks the capture as started only once, and never after an abort.
                    if (!tracker.aborted && !tracker.started) {
                        tracker.started = true;
                    }
                }
                return;
            case 3:
                LoaderTask loaderTask = (LoaderTask) target;
                Loader loader = loaderTask.loader;
                // Clears the scheduled flag before processing, so process() can schedule the
                // loader again.
                loader.scheduled = false;
                loader.process();
                return;
            case 4:
                ((PlatformViewRegistry) target).refresh();
                return;
            case 5:
                EmojiMetadataHolder metadataHolder = (EmojiMetadataHolder) target;
                metadataHolder.dispatcher.post(new CallbackTask(metadataHolder, 7));
                return;
            case 6:
                ((TaskHandle) target).owner.complete();
                return;
            case 7:
                TaskQueue taskQueue = (TaskQueue) target;
                ArrayList pendingTasks = taskQueue.pendingTasks;
                // Runs the head task before removing it, so a task that throws stays at the front
                // of the list. The loop also stops as soon as the queue records a failure.
                while (!pendingTasks.isEmpty() && taskQueue.failure == null) {
                    ((QueuedTask) pendingTasks.get(0)).action.run();
                    pendingTasks.remove(0);
                }
                return;
            case 8:
                PlaybackSession session = (PlaybackSession) target;
                AudioSessionState audioState = session.audioState;
                Context context = session.context;
                int generateAudioSessionId = AudioSessionUtil.getAudioManager(context).generateAudioSessionId();
                // AudioManager.generateAudioSessionId returns -1 on error, and that is stored as 0
                // here.
                if (generateAudioSessionId == -1) {
                    generateAudioSessionId = 0;
                }
                Integer sessionId = Integer.valueOf(generateAudioSessionId);
                audioState.audioSessionId = sessionId;
                PlayerUpdateTask playerUpdateTask = new PlayerUpdateTask(audioState, sessionId, 0);
                PlayerHandlerThread playerHandlerThread = audioState.handlerThread;
                // Submits the update only while the handler's looper thread is still alive, so
                // nothing is posted to a thread that has ended.
                if (playerHandlerThread.handler.getLooper().getThread().isAlive()) {
                    playerHandlerThread.submit(playerUpdateTask);
                }
                return;
            case 9: {
                Player player = (Player) target;
                AnalyticsCollector collector = player.analyticsCollector;
                collector.sendEvent(collector.currentEventTime(), 1034, new ListenerAction(20));
                return;
            }
            case 10: {
                PlayerMessage playerMessage = (PlayerMessage) target;
                try {
                    synchronized (playerMessage) {
                    }
                    try {
                        // Marks the message processed in the finally block, even when the
                        // recipient throws. A PlayerException is logged and passed to
                        // Errors.handle, and any other exception propagates after the mark is set.
                        playerMessage.recipient.handleMessage(playerMessage.messageType, playerMessage.payload);
                    } finally {
                        playerMessage.markAsProcessed(true);
                    }
                } catch (PlayerException deliveryError) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", deliveryError);
                    Errors.handle(deliveryError);
                }
                return;
            }
            case 11: {
                AnalyticsCollector analyticsCollector = (AnalyticsCollector) target;
                analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 1028, new ListenerAction(28));
                analyticsCollector.listeners.flush();
                return;
            }
            case 12:
                ((PlayerCommandSender) target).send(-1, new AnalyticsAction(29));
                return;
            case 13: {
                AudioOutput audioOutput = (AudioOutput) target;
                // Once the idle counter reaches 300000, sets the host's timeout flag and resets
                // the counter so the next period starts from zero.
                if (audioOutput.idleTimeMs >= 300000) {
                    audioOutput.host.state.idleTimeoutReached = true;
                    audioOutput.idleTimeMs = 0L;
                }
                return;
            }
            case 14: {
                CameraPipelineNode node = (CameraPipelineNode) target;
                // Holds the deque's lock while building the string, so writers that lock the same
                // deque cannot change it mid-iteration.
                synchronized ((ArrayDeque) node.quaternary) {
                    SharedPreferences.Editor editor = ((SharedPreferences) node.primary).edit();
                    String key = (String) node.secondary;
                    StringBuilder builder = new StringBuilder();
                    // Appends the separator after every entry, including the last. For example,
                    // entries "a" and "b" with separator "," produce "a,b,".
                    for (String entry : (ArrayDeque<String>) node.quaternary) {
                        builder.append(entry);
                        builder.append((String) node.tertiary);
                    }
                    editor.putString(key, builder.toString()).apply();
                }
                return;
            }
            case 15:
                IntentWork intentWork = (IntentWork) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentWork.intent.getAction() + " finishing.");
                // Completes the pending work with a null result after logging that the intent took
                // too long.
                intentWork.completion.trySetResult(null);
                return;
            case 16: {
                NetworkCheck networkCheck = (NetworkCheck) target;
                ConnectivityManager connectivityManager = (ConnectivityManager) networkCheck.monitor.manager;
                // Reads the capabilities of the currently active network and passes its transports
                // to the sink.
                networkCheck.sink.onTransports(CameraCompatHolder.getNetworkTransports(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
                return;
            }
            case 17: {
                Activity activity = (Activity) target;
                // Does nothing for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreator.mainHandler;
                    Method relaunchMethod = ActivityRecreator.requestRelaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From SDK 28 a plain recreate() is used directly.
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    // The reflective path needs a stop method. On SDK 26 and 27 it also needs the
                    // relaunch method, and in every other case it falls through to a plain
                    // recreate().
                    if (((sdkInt != 26 && sdkInt != 27) || relaunchMethod != null)
                            && (ActivityRecreator.stopActivityMethod != null || ActivityRecreator.legacyStopActivityMethod != null)) {
                        try {
                            Object token = ActivityRecreator.tokenField.get(activity);
                            // A null token or null activity thread skips the reflective path and
                            // ends in a plain recreate() below.
                            if (token != null) {
                                Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                    // The callbacks are registered before the relaunch, so they
                                    // see the lifecycle events it triggers. The posted PairTask
                                    // carries both the callbacks and the token.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    handler.post(new PairTask(19, callbacks, token));
                                    try {
                                        if (sdkInt == 26 || sdkInt == 27) {
                                            relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // Posted in finally, so the follow-up for these callbacks
                                        // is queued even if the relaunch throws.
                                        handler.post(new ActivityTask(19, application, callbacks));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                            // fall back to a plain recreate below
                        }
                    }
                    activity.recreate();
                    return;
                }
                return;
            }
            case 18: {
                FontRequestJob job = (FontRequestJob) target;
                Object lock = job.lock;
                synchronized (lock) {
                    // Returns without fetching if the callback was already cleared. The check is
                    // made under the lock the callback is guarded by.
                    if (job.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = job.fetchFonts();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (lock) {
                        }
                    }
                    // Any result code other than 0 is thrown here and reaches onFailed through the
                    // outer catch.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadataHolder emojiMetadataHolder;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontRequestConfig config = job.config;
                        Context fontContext = job.context;
                        config.getClass();
                        FontInfo[] fonts = new FontInfo[]{fontInfo};
                        androidx.tracing.Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        // Each Trace section is closed on both the normal path and the exception
                        // path, so the begin and end calls stay paired.
                        try {
                            typeface = TypefaceCompatHolder.impl.createFromFontInfo(fontContext, fonts, 0);
                        } catch (Throwable typefaceError) {
                            Trace.endSection();
                            throw typefaceError;
                        }
                        Trace.endSection();
                        MappedByteBuffer buffer = IoUtils.mapBuffer(job.context, fontInfo.uri);
                        // A missing font file buffer or a null typeface both end in onFailed.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            emojiMetadataHolder = new EmojiMetadataHolder(typeface, MetadataReader.read(buffer));
                        } catch (Throwable createError) {
                            Trace.endSection();
                            throw createError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    // Reads the callback again under the lock, since it may have been cleared
                    // while fonts were loading. A cleared callback means the result is dropped.
                    synchronized (lock) {
                        EmojiCompat.MetadataRepoLoaderCallback callback = job.callback;
                        if (callback != null) {
                            callback.onLoaded(emojiMetadataHolder);
                        }
                    }
                    // cleanUp runs after both success and failure.
                    job.cleanUp();
                    return;
                } catch (Throwable failure) {
                    synchronized (lock) {
                        EmojiCompat.MetadataRepoLoaderCallback callback = job.callback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }
                    job.cleanUp();
                }
                return;
            }
            case 19: {
                UserMetadata userMetadata = (UserMetadata) target;
                boolean[] changed = new boolean[1];
                String value = null;
                synchronized (userMetadata.pendingValue) {
                    // The mark shows there is an unwritten change. It is cleared under the lock,
                    // and the value is written after the lock is released.
                    if (userMetadata.pendingValue.isMarked()) {
                        changed[0] = true;
                        String current = userMetadata.pendingValue.getReference();
                        userMetadata.pendingValue.set(current, false);
                        value = current;
                    }
                }
                if (changed[0]) {
                    userMetadata.repository.writeValue(userMetadata.sessionId, value);
                    return;
                }
                return;
            }
            case 20: {
                SessionKeys sessionKeys = (SessionKeys) target;
                Map unmodifiableMap;
                // Clears the queued write first, so a change made while this runs can queue
                // another write.
                sessionKeys.queuedWrite.set(null);
                synchronized (sessionKeys) {
                    if (sessionKeys.keysRef.isMarked()) {
                        TagStore tagStore = sessionKeys.keysRef.getReference();
                        synchronized (tagStore) {
                            // Copies the entries under the store's lock and wraps the copy, so the
                            // write works on a fixed snapshot.
                            unmodifiableMap = Collections.unmodifiableMap(new HashMap(tagStore.entries));
                        }
                        // Clears the dirty mark. Without it, later runs would write the same keys
                        // again.
                        sessionKeys.keysRef.set(sessionKeys.keysRef.getReference(), false);
                    } else {
                        unmodifiableMap = null;
                    }
                }
                // A null map means no keys changed, so nothing is written.
                if (unmodifiableMap != null) {
                    UserMetadata ownerMetadata = sessionKeys.owner;
                    ownerMetadata.repository.writeKeys(ownerMetadata.sessionId, unmodifiableMap, sessionKeys.isInternal);
                    return;
                }
                return;
            }
            case 21:
                ((Refresher) target).refresh();
                return;
            case 22: {
                SnapshotCallback snapshotCallback = (SnapshotCallback) target;
                // Fails the snapshot request right away with a fixed message.
                snapshotCallback.fail(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                return;
            }
            case 23:
                ((SurfaceOutput) target).close();
                return;
            case 24:
                SurfaceProcessor surfaceProcessor = (SurfaceProcessor) target;
                // Sets released before update(), so the update sees the processor as released.
                surfaceProcessor.released = true;
                surfaceProcessor.update();
                return;
            case 25:
                EmojiMetadataHolder outputsHolder = (EmojiMetadataHolder) target;
                AbstractMap outputs = outputsHolder.outputs;
                // A null output map means there is nothing to invalidate.
                if (outputs != null) {
                    Iterator outputIterator = outputs.values().iterator();
                    while (outputIterator.hasNext()) {
                        ((OutputSurface) outputIterator.next()).invalidate();
                    }
                    return;
                }
                return;
            case 26: {
                RenderLoop renderLoop = (RenderLoop) target;
                // Sets stopped before advance(), so the loop sees the stop.
                renderLoop.stopped = true;
                renderLoop.advance();
                return;
            }
            case 27: {
                AbstractMap nodeOutputs = (CompactMap) ((CameraPipelineNode) target).quaternary;
                if (nodeOutputs != null) {
                    Iterator nodeIterator = nodeOutputs.values().iterator();
                    while (nodeIterator.hasNext()) {
                        ((OutputSurface) nodeIterator.next()).invalidate();
                    }
                    return;
                }
                return;
            }
            case 28: {
                FragmentRecord fragmentRecord = (FragmentRecord) target;
                // Clears the saved state after restoring it, so a second run cannot restore it
                // again.
                fragmentRecord.host.manager.restoreState(fragmentRecord.savedState);
                fragmentRecord.savedState = null;
                return;
            }
            default: {
                // Any kind not listed above treats the target as a SavedStateHolder. It throws the
                // failure built from the iterator if the listener list has any entry, and returns
                // quietly when the list is empty.
                Iterator listenerIterator = ((SavedStateHolder) target).listeners.iterator();
                if (listenerIterator.hasNext()) {
                    throw Failures.forNext(listenerIterator);
                }
                return;
            }
        }
    }
}
