// Stand-in for the Flutter engine's platform view wrapper (outside code).
package views

import android.content.Context
import android.view.SurfaceView
import android.view.View
import io.flutter.plugin.platform.PlatformView
import playback.Player

/** Shows a plain view, or a surface view for a player, as a platform view. */
class PlatformViewWrapper(@JvmField val view: View) : PlatformView {
    @JvmField var player: Player? = null

    constructor(context: Context, player: Player) : this(SurfaceView(context)) {
        this.player = player
    }
}
