package app.camera;

import android.content.Context;

import media.Loader;
import playback.Player;

public abstract class MediaSourceProvider
{
	public String name;

	public String getName()
	{
		return this.name;
	}

	/** Creates a player for the given context. */
	public abstract Player createPlayer(Context context);

	/** Creates a {@code Loader} instance. */
	public abstract Loader createLoader();

	/**
	 * Creates a provider with the given name.
	 *
	 * @param providerName the name returned by {@link #getName()}
	 */
	public MediaSourceProvider(String providerName)
	{
		this.name = providerName;
	}

	/**
	 * Leaves name null, so getName returns null until name is assigned.
	 */
	public MediaSourceProvider() {}
}
