/*
 * Playback event carrying the id of a newly selected audio track, compared by exact class and by
 * track id.
 */
package app.camera;

import java.util.Objects;

import helpers.Formatter;

public final class AudioTrackChangedEvent extends PlaybackEvent
{
    public final String trackId;

    public AudioTrackChangedEvent(String trackId)
    {
        this.trackId = trackId;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == null)
            return false;
        // Requires the exact class, so a subclass instance never equals this event even when it
        // holds the same id.
        if (!o.getClass().equals(AudioTrackChangedEvent.class))
            return false;
        if (this == o)
            return true;
        AudioTrackChangedEvent other = (AudioTrackChangedEvent) o;
        return Objects.equals(this.trackId, other.trackId);
    }

    @Override
    public final int hashCode()
    {
        // A null track id contributes zero, leaving only the class hash times 31.
        return Objects.hashCode(this.trackId) + (AudioTrackChangedEvent.class.hashCode() * 31);
    }

    @Override
    public final String toString()
    {
        return Formatter.surround("AudioTrackChangedEvent(selectedTrackId=", this.trackId, ")");
    }
}
