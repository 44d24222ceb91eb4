/*
 * Packs many small callbacks into one Runnable: kind picks the action at run time, target is the
 * object acted on and arg is the one int passed along, such as a thread priority, a state, a
 * buffer size, a flag set or an index. Each case casts target to the type it expects, so a kind
 * paired with the wrong target fails with ClassCastException only when run. Any kind outside 0 to
 * 8 goes to the IntSink default.
 */
package app.exec;

import actions.EventAction;

import analytics.EventCollector;

import android.os.Looper;
import android.view.View;

import app.render.RendererListener;

import audio.AudioBufferStream;

import callbacks.IntCallback;

import channel.EventSink;

import codecconfig.CodecConfig;

import com.google.android.gms.internal.firebase_auth_api.k0_2;

import encoder.EncoderCallback;
import encoder.MediaEncoder;
import encoder.QueuedTask;

import enums.Ordinals;

import errors.ErrorLogger;

import events.ListenerQueue;

import focus.FocusRequest;

import java.util.Arrays;
import java.util.concurrent.Future;

import labels.Messages;

import logs.Logger;

import media.PlayerHandlerThread;
import media.Util;

import observable.IntSink;

import offload.OffloadHolder;

import player.EventDispatcher;
import player.IntEvent;
import player.Player;

import recorder.Recording;
import recorder.SourceTimeout;
import recorder.VideoRecorder;

import states.StateNames;

import strings.StringBuilders;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final int arg;
    public final Object target;

    /**
     * Kind 0: the runnable runs on whatever thread executes this task, after that thread's
     * priority is set to threadPriority.
     */
    public DispatchTask(int threadPriority, Runnable runnable) {
        this.kind = 0;
        this.arg = threadPriority;
        this.target = runnable;
    }

    /**
     * Kind 7: what is an index into the player's renderers; the boolean only selects this
     * overload.
     */
    public DispatchTask(Player player, int what, boolean dummy) {
        this.kind = 7;
        this.target = player;
        this.arg = what;
    }

    public DispatchTask(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            {
                Runnable runnable = (Runnable) target;
                // Changes the priority of the current thread, and the change stays on that thread
                // after the runnable returns.
                android.os.Process.setThreadPriority(arg);
                runnable.run();
                break;
            }
            case 1:
            {
                VideoRecorder videoSource = (VideoRecorder) target;
                // The new state is stored first and acted on only when it differs, so posting the
                // same state twice only logs at debug the second time.
                int previousState = videoSource.videoSourceState;
                videoSource.videoSourceState = arg;
                if (previousState != arg) {
                    Logger.debug("Recorder", "Video source has transitioned to state: ".concat(StateNames.describe(arg)));
                    if (arg == 3) {
                        // State 3 with no active recording: a pending source timeout is cancelled
                        // once (its cancelled flag blocks a second pass) without interrupting its
                        // future, then dropped, and streaming is switched off.
                        if (videoSource.activeRecording == null) {
                            SourceTimeout timeout = videoSource.sourceTimeout;
                            if (timeout != null) {
                                if (!timeout.cancelled) {
                                    timeout.cancelled = true;
                                    Future future = timeout.future;
                                    if (future != null) {
                                        future.cancel(false);
                                        timeout.future = null;
                                    }
                                }
                                videoSource.sourceTimeout = null;
                            }
                            videoSource.updateStreaming(false);
                        } else {
                            // With a recording active, the stop is marked pending and the
                            // in-progress recording is stopped with code 4 unless it has already
                            // finished.
                            videoSource.stopPending = true;
                            Recording request = videoSource.inProgressRecording;
                            if (request != null && !request.finished) {
                                videoSource.stopRecording(request, 4, null);
                            }
                        }
                    } else if (arg == 2) {
                        Future future = videoSource.stopFuture;
                        // State 2: the encoder is resumed only when this call actually cancels the
                        // stop future, which cancel reports by returning true for a future that
                        // had not completed.
                        if (future != null && future.cancel(false)) {
                            MediaEncoder encoder = videoSource.videoEncoder;
                            if (encoder != null) {
                                VideoRecorder.resumeEncoder(encoder);
                            }
                        }
                    }
                } else {
                    Logger.debug("Recorder", "Video source transitions to the same state: ".concat(StateNames.describe(arg)));
                }
                break;
            }
            case 2:
            {
                final int previousBufferLimit;
                final AudioBufferStream bufferedAudioStream = (AudioBufferStream) target;
                previousBufferLimit = bufferedAudioStream.bufferSize;
                if (previousBufferLimit != arg) {
                    final int alignment = bufferedAudioStream.frameSize;
                    // Rounds arg down to whole frames; with frameSize 4, an arg of 1001 gives
                    // 1000. frameSize must be nonzero or the division throws.
                    bufferedAudioStream.bufferSize = (arg / alignment) * alignment;
                    final StringBuilder sb2 = StringBuilders.between(previousBufferLimit, "Update buffer size from ", " to ");
                    sb2.append(bufferedAudioStream.bufferSize);
                    Logger.debug("BufferedAudioStream", sb2.toString());
                }
                break;
            }
            case 3:
            {
                k0_2 messenger = ((io.flutter.plugin.platform.e) target).b.b;
                // Sends true when arg lacks the SYSTEM_UI_FLAG_FULLSCREEN bit and false when it
                // has it.
                if ((arg & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    ((EventSink) messenger.b).invoke("SystemChrome.systemUIChange", Arrays.asList(Boolean.TRUE), null);
                } else {
                    ((EventSink) messenger.b).invoke("SystemChrome.systemUIChange", Arrays.asList(Boolean.FALSE), null);
                }
                break;
            }
            case 4:
            {
                FocusRequest focusRequest = (FocusRequest) this.target;
                // Passes arg to the focus listener as the focus change.
                focusRequest.listener.onAudioFocusChange(this.arg);
                break;
            }
            case 5:
            {
                EncoderCallback callback = (EncoderCallback) target;
                final boolean inputCodecReset = callback.reset;
                final MediaEncoder encoder = callback.encoder;
                // After a reset, a late input frame only logs a warning and its index is never
                // queued.
                if (inputCodecReset) {
                    Logger.warn(encoder.tag, "Receives input frame after codec is reset.");
                } else {
                    // In ordinal states 1 to 6 the freed input index is queued and feedInputs runs
                    // to use it; states 0, 7 and 8 drop it quietly, and any other ordinal is
                    // reported as unknown.
                    switch (Ordinals.ordinal(encoder.state))
                    {
                        case 0:
                        case 7:
                        case 8:
                        break;

                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        encoder.freeInputIndices.offer(arg);
                        encoder.feedInputs();
                        break;

                        default:
                        final String message = "Unknown state: ".concat(Messages.stateName(encoder.state));
                        ErrorLogger.report(message);
                        break;
                    }
                }
                break;
            }
            case 6:
            {
                OffloadHolder holder = (OffloadHolder) target;
                CodecConfig config = (CodecConfig) holder.config;
                IntCallback callback = (IntCallback) config.callback;
                // The callback is optional; without one, arg is dropped.
                if (callback != null) {
                    callback.onValue(arg);
                }
                break;
            }
            case 7:
            {
                Player player = (Player) target;
                EventCollector analytics = player.analytics;
                // arg must be a valid renderer index, or this access throws before the analytics
                // event with code 1033 is sent.
                int trackType = player.renderers[arg].holder.trackType;
                analytics.send(analytics.currentTime(), 1033, new EventAction(19));
                break;
            }

            case 8:
            {
                final RendererListener listener = (RendererListener) target;
                final EventDispatcher events = listener.dispatcher;
                String str = Util.DEVICE_INFO;
                ListenerQueue handler = events.owner.listeners;
                IntEvent event = new IntEvent(arg);
                handler.getClass();
                boolean iAmOnTheHandlerThread = false;
                // This case must run on the looper of the listener queue's handler thread;
                // checkState throws otherwise.
                if (Looper.myLooper() == ((PlayerHandlerThread) handler.handlerThread).handler.getLooper()){
                    iAmOnTheHandlerThread = true;
                }
                androidx.core.util.Preconditions.checkState(iAmOnTheHandlerThread);

                // pendingCount is raised before the event is posted, and update(arg) runs only
                // after the post.
                handler.pendingCount++;
                QueuedTask task = new QueuedTask(3, handler, event);
                handler.post(task);


                Integer codeBeforeChange = (Integer) handler.lastValue;
                handler.update(arg);
                break;
            }

            default:
            {
            // Kinds with no case of their own pass arg to an IntSink target.
            final IntSink sink = (IntSink) this.target;
            sink.accept(this.arg);
            break;
            }
        }
    }


}
