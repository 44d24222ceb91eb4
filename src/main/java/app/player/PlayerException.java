package app.player;

/** A playback error of the player. */
public final class PlayerException extends Exception {
}
