package app.camera;

import app.core.MultiPurposeHandler;
import app.exo.CorePlayer;
import app.player.view.PlayerProvider;
import io.flutter.view.TextureRegistry;
import media.Loader;
import playback.Player;

/** One registered player: its event buffer, options, texture surface (null for views) and player. */
public abstract class PlayerHandle
{
	public final MultiPurposeHandler events;
	public final PlayerOptions options;
	public final TextureRegistry.SurfaceProducer producer;
	public final Player player;

	protected PlayerHandle(MultiPurposeHandler events, Loader loader, PlayerOptions options, TextureRegistry.SurfaceProducer producer, PlayerProvider provider)
	{
		this.events = events;
		this.options = options;
		this.producer = producer;
		this.player = provider.create(loader);
	}

	/** Releases the player and its texture surface. */
	public void dispose()
	{
		((CorePlayer) player).release();
		if (producer != null) {
			producer.release();
		}
	}
}
