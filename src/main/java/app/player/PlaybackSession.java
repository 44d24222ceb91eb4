/*
 * Pairs an audio session state with the Context the session uses.
 */
package app.player;

import android.content.Context;

import app.common.AudioSessionState;

public final class PlaybackSession {
    public AudioSessionState audioState;
    public Context context;
}
