package app.camera;

import app.core.MultiPurposeHandler;
import app.player.view.PlayerProvider;
import io.flutter.view.TextureRegistry;
import media.Loader;
import playback.Player;

/** A player shown in a platform view. */
public abstract class PlatformViewEntry extends PlayerHandle
{
	/** The player that the platform view shows. */
	public final Player surfaceProducer;

	protected PlatformViewEntry(MultiPurposeHandler events, Loader loader, PlayerOptions options, TextureRegistry.SurfaceProducer producer, PlayerProvider provider)
	{
		super(events, loader, options, producer, provider);
		surfaceProducer = player;
	}
}
