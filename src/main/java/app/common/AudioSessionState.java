package app.common;

import app.media.PlayerHandlerThread;

public final class AudioSessionState {
    public Integer audioSessionId;
    /** The session id the player uses, set on the player's thread. */
    public Integer playerSessionId;
    public PlayerHandlerThread handlerThread;
}
