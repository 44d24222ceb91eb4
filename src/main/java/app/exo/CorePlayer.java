package app.exo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;

import app.camera.PlaybackState;
import media.Loader;
import playback.Player;

/**
 * Stand-in for the underlying media player (a renderer): its source, output surface and audio focus handling. It
 * decodes nothing and fetches nothing; preparing opens the source (an asset, or a file or content uri) and reports
 * what follows from it to the listener.
 */
public final class CorePlayer implements Player
{
	/** Receives what the player reports. */
	public interface Listener
	{
		void onPlaybackStateChanged(PlaybackState state);

		void onPlayerError(String message);

		void onAudioTrackChanged(String trackId);
	}

	public final Context context;
	public Loader source;
	public Surface surface;
	public boolean handleAudioFocus;
	public boolean released;
	public Listener listener;

	public CorePlayer(Context context)
	{
		this.context = context;
	}

	/** Sets the output surface; null clears it. */
	public void setSurface(Surface surface)
	{
		this.surface = surface;
	}

	/** Buffering, then ready once the source opens; an error when it can't (a missing file or asset). */
	public void prepare()
	{
		listener.onPlaybackStateChanged(PlaybackState.BUFFERING);
		try (InputStream stream = open(Uri.parse(source.uri))) {
			listener.onPlaybackStateChanged(PlaybackState.READY);
		} catch (IOException | RuntimeException e) {
			listener.onPlayerError("Video player had error " + e);
		}
	}

	/** Selects an audio track of the source, as a track selection would. */
	public void selectAudioTrack(String trackId)
	{
		listener.onAudioTrackChanged(trackId);
	}

	public void release()
	{
		released = true;
		surface = null;
	}

	private InputStream open(Uri uri) throws IOException
	{
		if ("asset".equals(uri.getScheme()))
			return context.getAssets().open(uri.getPath().substring(1));
		return context.getContentResolver().openInputStream(uri);
	}
}
