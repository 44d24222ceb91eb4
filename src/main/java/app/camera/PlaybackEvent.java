package app.camera;

// Base of the video player events that are queued for the event sink.
public abstract class PlaybackEvent
{
}
