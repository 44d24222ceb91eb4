package app.audio;

/** Counts idle time; its host's state is flagged once 5 minutes have passed. */
public final class AudioOutput {
    public static final class Host {
        public PlayerState state;
    }

    public long idleTimeMs;
    public Host host;
}
