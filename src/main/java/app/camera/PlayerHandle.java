package app.camera;

import java.util.List;

import app.core.MultiPurposeHandler;
import app.exo.CorePlayer;
import app.player.view.PlayerProvider;
import events.ErrorEvent;
import io.flutter.view.TextureRegistry;
import media.Loader;
import playback.Player;
import plugin.EventChannelRef;

/**
 * One registered player: its event buffer, options, texture surface (null for views) and player. It listens to the
 * player and queues what it reports as events, flushed to the player's event channel once Dart listens.
 */
public abstract class PlayerHandle implements CorePlayer.Listener
{
	public final MultiPurposeHandler events;
	public final PlayerOptions options;
	public final TextureRegistry.SurfaceProducer producer;
	public final Player player;
	/** The player's event channel; set by the plugin once the player is registered. */
	public EventChannelRef eventChannel;

	protected PlayerHandle(MultiPurposeHandler events, Loader loader, PlayerOptions options, TextureRegistry.SurfaceProducer producer, PlayerProvider provider)
	{
		this.events = events;
		this.options = options;
		this.producer = producer;
		this.player = provider.create(loader);
		((CorePlayer) player).listener = this;
		((CorePlayer) player).prepare();
	}

	/** Releases the player and its texture surface, and removes its event channel. */
	public void dispose()
	{
		((CorePlayer) player).release();
		if (producer != null) {
			producer.release();
		}
		if (eventChannel != null) {
			eventChannel.setStreamHandler(null);
		}
	}

	@Override
	public void onPlaybackStateChanged(PlaybackState state)
	{
		send(new PlaybackStateChangeEvent(state));
	}

	@Override
	public void onPlayerError(String message)
	{
		send(new ErrorEvent(message));
	}

	@Override
	public void onAudioTrackChanged(String trackId)
	{
		send(new AudioTrackChangedEvent(trackId));
	}

	private void send(Object event)
	{
		((List<Object>) events.payload).add(event);
		events.flushPendingEvents();
	}
}
