package app.camera;

/** A player bridge that serves the player API over a channel. */
public interface ApiImplementation extends PlayerBridge
{
}
