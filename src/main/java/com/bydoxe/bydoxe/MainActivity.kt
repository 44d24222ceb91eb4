/*
 * Registers, on one messenger, the handlers that the Dart side calls, and removes or disables them
 * again in onDestroy. onCreate sets up the platform-views channel, the video player host API, the
 * view factories for video, scanner and web views, the web instance registry, the permissions
 * channel and the camera info handlers. Views made through create are kept by id. Permission
 * results go to the permission state and to each camera controller view. Method channel replies
 * use a list envelope: one element for success, three for an error, and null for not implemented.
 */
package com.bydoxe.bydoxe

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.webkit.WebView
import app.camera.CameraPipelineNode
import app.camera.LazyInvoker
import app.camera.LongSparseArrayGetter
import app.camera.MethodCallHandler
import app.camera.NodeCallback
import app.camera.PlatformBridge
import app.camera.PluginHostApi
import app.camera.VideoPlayer
import app.core.MultiPurposeHandler
import app.messaging.MessengerHolder
import app.scanner.CameraController
import app.scanner.PlatformViewFactory
import app.util.ChannelHolder
import app.webview.InstanceRegistry
import camerax.pigeon.Camera2InfoProxyApi
import camerax.pigeon.CameraCallHandler
import camerax.pigeon.ProxyApiRegistrar
import channel.ChannelHandler
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.platform.PlatformView
import io.flutter.view.TextureRegistry
import messaging.ResultCallback
import permissions.PermissionHandler
import permissions.PermissionState
import plugin.MethodCall
import plugin.MethodCallListener
import plugin.MethodResult
import rpc.ChannelFactory

/** The launcher: builds the engine stand-in and attaches the plugins to it, as the Flutter engine does. */
class MainActivity : Activity() {
    /** The engine's messenger: the Dart side's calls arrive here. */
    val messenger = MessengerHolder()
    val textures = TextureRegistry()
    /** Platform view factories by view type, and the views made through [PLATFORM_VIEWS]. */
    val viewFactories = HashMap<String, PlatformViewFactory>()
    val views = HashMap<Int, PlatformView?>()
    lateinit var videoPlayer: VideoPlayer
    lateinit var webInstances: InstanceRegistry
    lateinit var permissions: PermissionState
    lateinit var cameraRegistrar: ProxyApiRegistrar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createView looks the factory up only when a call arrives. An unknown view type makes
        // getValue throw, and setListener turns that into an error reply.
        setListener(PLATFORM_VIEWS, MethodCallListener(::createView))

        videoPlayer = VideoPlayer(this, messenger, textures)
        val packageAssets = object : PlatformBridge {
            // Maps a package asset to the path packages/<package>/<asset> before passing it on;
            // for example, logo.png in pkg becomes packages/pkg/logo.png.
            override fun invoke(asset: String, packageName: String) = NodeCallback(null, 0).invoke("packages/$packageName/$asset")
        }
        videoPlayer.attachedEngine = CameraPipelineNode(this, messenger, NodeCallback(null, 0), packageAssets, object : FlutterRenderer {})
        PluginHostApi.setUp(messenger, videoPlayer, "")
        viewFactories[VIDEO_VIEW] = PlatformViewFactory(LongSparseArrayGetter(videoPlayer.players))

        viewFactories[SCANNER_VIEW] = PlatformViewFactory(messenger)

        // Cleanup of collected instances is posted on the main looper 3000 ms after the registry
        // is made.
        webInstances = InstanceRegistry(ChannelHolder(messenger, ""), Handler(mainLooper), 3000)
        // Each default-constructor call from Dart makes a new WebView on this activity.
        webInstances.setUp { WebView(this) }
        viewFactories[WEB_VIEW] = PlatformViewFactory(webInstances)

        permissions = PermissionState(this).also { it.activity = this }
        setListener(PERMISSIONS, MultiPurposeHandler(this, ChannelFactory(), permissions, PermissionHandler()))

        cameraRegistrar = ProxyApiRegistrar { channel, message, reply -> messenger.send(channel, message) { reply(it) } }
        val cameraInfo = Camera2InfoProxyApi(cameraRegistrar)
        val codec = cameraRegistrar.createCodec()
        // The list index becomes the handler mode: from is 0, getCameraId is 1 and
        // getCameraCharacteristic is 2, so reordering the list changes what each channel does.
        // Arguments are decoded and results are encoded with the registrar's codec, which turns
        // instances into identifiers and back.
        CAMERA_INFO_METHODS.forEachIndexed { mode, method ->
            messenger.setMessageHandler("$CAMERA_INFO.$method") { data, reply ->
                CameraCallHandler(cameraInfo, mode).handle(codec.decode(data)) { reply.reply(codec.encode(it)) }
            }
        }
    }

    override fun onDestroy() {
        LazyInvoker(0, messenger, "").invoke()
        MethodCallHandler(videoPlayer, 0).onMessage(null) {}
        videoPlayer.attachedEngine = null
        // Marks the registry stopped and removes both of its pigeon handlers, so Dart can no
        // longer create WebViews or drop strong references.
        webInstances.stopped = true
        webInstances.setUp(null)
        permissions.activity = null
        setListener(PERMISSIONS, null)
        // Flags the registrar to ignore calls to Dart, then removes the handlers of the three
        // camera info channels.
        cameraRegistrar.ignoreCallsToDart = true
        CAMERA_INFO_METHODS.forEach { messenger.setMessageHandler("$CAMERA_INFO.$it", null) }
        setListener(PLATFORM_VIEWS, null)
        viewFactories.clear()
        views.clear()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only views that are camera controllers get the result; the safe cast skips other views
        // and nulls.
        views.values.forEach { (it as? CameraController)?.onRequestPermissionsResult(requestCode, grantResults) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        permissions.onActivityResult(requestCode)
    }

    /** The engine's platform views channel: "create" with id, viewType and params builds the view; a factory's exception is an error reply (setListener). */
    private fun createView(call: MethodCall, result: MethodResult) {
        if (call.method != "create") return result.notImplemented()
        val args = call.arguments as Map<*, *>
        val id = args["id"] as Int
        // A view made for an id already in the map replaces the old entry. A null from the factory
        // is stored as it is.
        views[id] = viewFactories.getValue(args["viewType"] as String).createPlatformView(this, id, args["params"])
        result.success(id)
    }

    /** A method channel on the messenger: calls arrive as MethodCall; replies are [result], [code, message, details] or null; a handler's exception is an error reply. */
    private fun setListener(channel: String, listener: MethodCallListener?) =
        messenger.setMessageHandler(channel, listener?.let {
            ChannelHandler { data, reply ->
                val result = Reply(reply)
                try {
                    it.onMethodCall(data as MethodCall, result)
                } catch (exception: Exception) {
                    // Only Exceptions become an error reply, with code error and the exception's
                    // message; other Throwables propagate.
                    result.error("error", exception.message, null)
                }
            }
        })

    private class Reply(val reply: ResultCallback) : MethodResult {
        // Example: success(5) sends [5], and error("e", null, null) sends [e, null, null].
        override fun success(result: Any?) = reply.reply(listOf(result))

        override fun error(code: String, message: String?, details: Any?) = reply.reply(listOf(code, message, details))

        override fun notImplemented() = reply.reply(null)
    }

    companion object {
        const val PLATFORM_VIEWS = "flutter/platform_views"
        const val VIDEO_VIEW = "plugins.flutter.io/video_player_view"
        const val SCANNER_VIEW = "scanner/view"
        const val WEB_VIEW = "plugins.flutter.io/webview"
        const val PERMISSIONS = "plugins.flutter.io/permission_handler"
        const val CAMERA_INFO = "dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo"
        val CAMERA_INFO_METHODS = listOf("from", "getCameraId", "getCameraCharacteristic")
    }
}
