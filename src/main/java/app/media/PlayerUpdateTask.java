package app.media;

import app.common.AudioSessionState;

/** Kind 0 hands the new audio session id to the player, on the player's thread. */
public final class PlayerUpdateTask implements Runnable {
    public final AudioSessionState state;
    public final Integer value;
    public final int kind;

    public PlayerUpdateTask(AudioSessionState state, Integer value, int kind) {
        this.state = state;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        state.playerSessionId = value;
    }
}
