/*
 * Adapts a function reference into a factory for embedded players. The untyped first argument must
 * be a Context, or the cast throws. The media source provider supplies the loader and is also
 * handed to the PlayerProvider.
 */
package app.camera

import android.content.Context
import app.core.MultiPurposeHandler
import app.player.view.EmbeddedPlayer
import app.player.view.PlayerProvider
import kotlin.jvm.internal.FunctionReferenceImpl

class EmbeddedPlayerFactory(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function<Any?> {

    fun create(p1: Any?, p2: MultiPurposeHandler, p3: MediaSourceProvider, p4: PlayerOptions): EmbeddedPlayer {
        val context = p1 as Context
        return EmbeddedPlayer(p2, p3.createLoader(), p4, null, PlayerProvider(context, p4, p3, 0))
    }
}
