/*
 * Adapts a function reference into a factory for texture-backed players. It builds the player and
 * registers it as the surface producer's callback. Then it hands the producer's current surface to
 * the underlying player. The context cast and the PlayerProvider wiring match the embedded
 * factory, except for the final argument, 1.
 */
package app.camera

import android.content.Context
import app.core.MultiPurposeHandler
import app.exo.CorePlayer
import app.player.texture.SurfacePlayer
import app.player.view.PlayerProvider
import io.flutter.view.TextureRegistry
import kotlin.jvm.internal.FunctionReferenceImpl

class SurfacePlayerFactory(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function<Any?> {

    fun create(
        p1: Any?,
        p2: MultiPurposeHandler,
        p3: TextureRegistry.SurfaceProducer,
        p4: MediaSourceProvider,
        p5: PlayerOptions
    ): SurfacePlayer {
        val context = p1 as Context
        val surfacePlayer = SurfacePlayer(p2, p4.createLoader(), p5, p3, PlayerProvider(context, p5, p4, 1))
        surfacePlayer.needsSurface = true
        p3.setCallback(surfacePlayer)
        val surface = p3.getSurface()
        (surfacePlayer.player as CorePlayer).setSurface(surface)
        // The flag stays true only when the producer had no surface yet. Otherwise the surface is
        // already set on the player, and the flag drops to false.
        surfacePlayer.needsSurface = surface == null
        return surfacePlayer
    }
}
