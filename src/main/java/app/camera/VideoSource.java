package app.camera;

import android.content.Context;

import app.exo.CorePlayer;
import media.Loader;
import playback.Player;

/** A video to play: its uri, as the provider name, and a streaming format hint. */
public final class VideoSource extends MediaSourceProvider
{
	public final StreamingFormat format;

	public VideoSource(String uri, StreamingFormat format)
	{
		super(uri);
		this.format = format;
	}

	@Override
	public Player createPlayer(Context context)
	{
		return new CorePlayer(context);
	}

	@Override
	public Loader createLoader()
	{
		return new Loader(name);
	}
}
