package app.camera;

/** The player's playback state. */
public enum PlaybackState {
	IDLE,
	BUFFERING,
	READY,
	ENDED,
}
