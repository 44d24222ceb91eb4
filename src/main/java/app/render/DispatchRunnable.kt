/*
 * Runs one of six deferred actions chosen by the integer type, casting the stored receiver and
 * argument to the classes that case expects and passing the long time value along. Case 0 reports
 * a first frame, 1 completes a task after an analytics call, 2 appends a log message, 3 creates a
 * background engine for messaging callbacks, 4 forwards a capture-sequence completion, and every
 * other value hands a frame request to a handler. No case checks its casts, so a receiver or
 * argument of the wrong class throws ClassCastException on run.
 */
package app.render

import android.hardware.camera2.CameraCaptureSession
import android.util.Log

import callback.CallbackArgs
import camera.CaptureCallbackWrapper
import com.google.android.gms.internal.measurement.p6_2
import com.google.android.gms.tasks.TaskCompletionSource
import config.AppInfo
import contexts.ContextHolder
import crash.CrashCore
import engine.BackgroundEngine
import events.FirstFrameEvent
import firebase.AnalyticsPlugin
import frames.FrameHandler
import frames.FrameRequest
import io.flutter.view.FlutterCallbackInformation
import listener.ListenerEvent
import loader.AssetLoader
import logstore.LogStore
import messaging.BackgroundChannel
import messaging.BackgroundExecutor

/**
 * Selects the branch in run: values 0 to 4 pick their own cases, and any other value, negatives
 * included, goes to the frame handler.
 */
class DispatchRunnable : Runnable {
    @JvmField
    val type: Int

    @JvmField
    val receiver: Any?

    @JvmField
    val time: Long

    @JvmField
    val argument: Any?

    constructor(receiver: Any?, time: Long, argument: Any?, type: Int) {
        this.type = type
        this.receiver = receiver
        this.time = time
        this.argument = argument
    }

    /**
     * Takes argument before time, so the two overloads resolve without ambiguity, and stores the
     * same four fields as the constructor above.
     */
    constructor(receiver: Any?, argument: Any?, time: Long, type: Int) {
        this.type = type
        this.receiver = receiver
        this.argument = argument
        this.time = time
    }

    override fun run() {
        when (type) {
            0 -> {
                val holder = (receiver as PlayerListener).player
                val impl = holder.impl
                val collector = impl.analytics
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 26, FirstFrameEvent(eventTime, argument, time))
                // Identity comparison: the listener event is sent only when the argument is the
                // very object currently set as video output.
                if (impl.videoOutput === argument) {
                    impl.listeners.send(26, ListenerEvent(5))
                }
            }

            1 -> {
                val plugin = receiver as AnalyticsPlugin
                @Suppress("UNCHECKED_CAST")
                val source = argument as TaskCompletionSource<Void>
                // Any exception from the analytics call completes the task with that exception
                // instead of a result, so the task is completed either way.
                try {
                    val analytics = plugin.analytics
                    val client = analytics.a
                    client.a(p6_2(client, time))
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            2 -> {
                val core = receiver as CrashCore
                val message = argument as String
                val controller = core.controller
                val handler = controller.exceptionHandler
                // The message is written only when there is no exception handler or the handler is
                // not currently handling one.
                if (handler == null || !handler.isHandling.get()) {
                    (controller.logFileManager.store as LogStore).writeToLog(message, time)
                }
            }

            3 -> {
                val executor = receiver as BackgroundExecutor
                val loader = argument as AssetLoader
                val bundlePath = (loader.applicationInfo as AppInfo).assetsDir as String
                val assets = ContextHolder.context.assets
                // Engine creation runs only while started is false, and time serves as the handle
                // for looking up the registered callback.
                if (!executor.started.get()) {
                    Log.i("FLTFireBGExecutor", "Creating background FlutterEngine instance.")
                    executor.engine = BackgroundEngine(ContextHolder.context)
                    val info = FlutterCallbackInformation.lookupCallbackInformation(time)
                    if (info == null) {
                        Log.e("FLTFireBGExecutor", "Failed to find registered callback")
                    } else {
                        val codeExecutor = (executor.engine as BackgroundEngine).executor
                        val channel = BackgroundChannel(codeExecutor, "plugins.flutter.io/firebase_messaging_background")
                        executor.channel = channel
                        channel.setHandler(executor)
                        codeExecutor.execute(CallbackArgs(assets, bundlePath, info, 20))
                    }
                }
            }

            4 -> {
                val wrapper = receiver as CaptureCallbackWrapper
                val session = argument as CameraCaptureSession
                // Passes -1 as the sequence id and time as the frame number.
                wrapper.callback.onCaptureSequenceCompleted(session, -1, time)
            }

            else -> {
                (receiver as FrameHandler).handle(argument as FrameRequest, time)
            }
        }
    }
}
