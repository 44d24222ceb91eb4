package app.camera;

/** Options shared by all players. */
public final class PlayerOptions
{
	/** Whether the audio mixes with other apps instead of taking the audio focus. */
	public boolean mixWithOthers;
}
