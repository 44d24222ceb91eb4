package app.player.view;

import android.content.Context;

import app.camera.MediaSourceProvider;
import app.camera.PlayerOptions;
import app.exo.CorePlayer;
import media.Loader;

/** Builds a session's player from the source provider; mode 0 for platform views, 1 for surfaces. */
public final class PlayerProvider
{
	public final Context context;
	public final PlayerOptions options;
	public final MediaSourceProvider source;
	public final int mode;

	public PlayerProvider(Context context, PlayerOptions options, MediaSourceProvider source, int mode)
	{
		this.context = context;
		this.options = options;
		this.source = source;
		this.mode = mode;
	}

	/** A new player for the loader; it keeps the audio focus unless mixing with others. */
	public CorePlayer create(Loader loader)
	{
		CorePlayer player = (CorePlayer) source.createPlayer(context);
		player.source = loader;
		player.handleAudioFocus = !options.mixWithOthers;
		return player;
	}
}
