/*
 * Routes the texture producer's surface lifecycle into the player: an available surface is
 * attached to the CorePlayer, and cleanup detaches it.
 */
package app.player.texture;

import app.camera.PlayerHandle;
import app.camera.PlayerOptions;
import app.core.MultiPurposeHandler;
import app.exo.CorePlayer;
import app.player.view.PlayerProvider;
import io.flutter.view.TextureRegistry;
import media.Loader;

/** A player session drawing into a texture surface; needsSurface while the producer has none. */
public final class SurfacePlayer extends PlayerHandle implements TextureRegistry.SurfaceProducer.Callback
{
	/**
	 * Set to false by onSurfaceAvailable and to true by onSurfaceCleanup; it stays false until
	 * either callback runs.
	 */
	public boolean needsSurface;

	public SurfacePlayer(MultiPurposeHandler events, Loader loader, PlayerOptions options, TextureRegistry.SurfaceProducer producer, PlayerProvider provider)
	{
		super(events, loader, options, producer, provider);
	}

	@Override
	public void onSurfaceAvailable()
	{
		((CorePlayer) player).setSurface(producer.getSurface());
		needsSurface = false;
	}

	@Override
	public void onSurfaceCleanup()
	{
		((CorePlayer) player).setSurface(null);
		// Passing null clears the CorePlayer's output, so it holds no surface that the producer
		// has cleaned up.
		needsSurface = true;
	}
}
