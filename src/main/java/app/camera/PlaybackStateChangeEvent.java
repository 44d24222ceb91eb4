/*
 * Playback event wrapping a new playback state; two events are equal only when both are exactly
 * this class and hold equal states.
 */
package app.camera;

import java.util.Objects;

public final class PlaybackStateChangeEvent extends PlaybackEvent
{
	public final PlaybackState state;

	public PlaybackStateChangeEvent(PlaybackState state)
	{
		this.state = state;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		if (!o.getClass().equals(PlaybackStateChangeEvent.class))
			return false;
		if (this == o)
			return true;
		PlaybackStateChangeEvent other = (PlaybackStateChangeEvent) o;
		if (!Objects.equals(this.state, other.state)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		// A null state hashes as zero, so such events share the class-only hash.
		return Objects.hashCode(this.state) + (PlaybackStateChangeEvent.class.hashCode() * 31);
	}

	@Override
	public final String toString()
	{
		return "PlaybackStateChangeEvent(state=" + this.state + ")";
	}
}
