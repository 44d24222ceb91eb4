package app.camera

import app.bridge.CameraState
import app.messaging.CallTarget
import app.messaging.MessengerHolder
import app.util.ChannelHolder

/** Video player host API on the messenger's channel for the suffix. */
object PluginHostApi {
    /** Installs the handler calling [api], or removes it when [api] is null. */
    fun setUp(messenger: MessengerHolder, api: ApiImplementation?, suffix: String) {
        (ChannelHolder(messenger, suffix).api as CallTarget).setHandler(api?.let { ApiCallHandler(it) })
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
