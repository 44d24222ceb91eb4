package app.exo;

import android.content.Context;
import android.view.Surface;

import media.Loader;
import playback.Player;

/** The underlying media player: its source, output surface and audio focus handling. */
public final class CorePlayer implements Player
{
	public final Context context;
	public Loader source;
	public Surface surface;
	public boolean handleAudioFocus;
	public boolean released;

	public CorePlayer(Context context)
	{
		this.context = context;
	}

	/** Sets the output surface; null clears it. */
	public void setSurface(Surface surface)
	{
		this.surface = surface;
	}

	public void release()
	{
		released = true;
		surface = null;
	}
}
