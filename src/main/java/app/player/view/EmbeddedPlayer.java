/*
 * Wraps a player session for platform-view display and adds nothing to PlatformViewEntry; the
 * constructor passes all five arguments straight to it.
 */
package app.player.view;

import app.camera.PlatformViewEntry;
import app.camera.PlayerOptions;
import app.core.MultiPurposeHandler;
import io.flutter.view.TextureRegistry;
import media.Loader;

/** A player session shown in a platform view. */
public final class EmbeddedPlayer extends PlatformViewEntry
{
	public EmbeddedPlayer(MultiPurposeHandler events, Loader loader, PlayerOptions options, TextureRegistry.SurfaceProducer producer, PlayerProvider provider)
	{
		super(events, loader, options, producer, provider);
	}
}
