package app.camera

import app.bridge.CameraState
import app.messaging.MessengerHolder

/** Video player host API: MethodCallHandler's methods 0-5, each on its pigeon channel of the messenger. */
object PluginHostApi {
    private val methods = listOf("disposeAll", "createPlayer", "createTexturePlayer", "dispose", "setMixWithOthers", "lookupKeyForAsset")

    /** The channel of method [index] for the suffix. */
    @JvmStatic
    fun channel(index: Int, suffix: String) =
        "dev.flutter.pigeon.video_player_android.VideoPlayerApi." + methods[index] + if (suffix.isEmpty()) "" else ".$suffix"

    /** Installs the handlers calling [api], or removes them when [api] is null. */
    fun setUp(messenger: MessengerHolder, api: ApiImplementation?, suffix: String) {
        for (index in methods.indices) messenger.setMessageHandler(channel(index, suffix), api?.let { MethodCallHandler(it, index) })
    }
}

/** Receives a camera state. */
fun interface ResultCallback {
    fun invoke(state: CameraState)
}

/** Launches its action once it is pending (TaskRunnable kind 0 launches at most once). */
class PendingLauncher(private val action: Runnable) {
    var launched = false
    var pending = false

    fun launch() = action.run()
}
