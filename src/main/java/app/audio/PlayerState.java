/*
 * Holds one flag telling whether the player's idle timeout was reached.
 */
package app.audio;

public final class PlayerState {
    public boolean idleTimeoutReached;
}
