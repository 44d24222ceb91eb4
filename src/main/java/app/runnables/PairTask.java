package app.runnables;

import app.activity.RecreationCallbacks;

/** Kind 19 hands the token of the activity being recreated to its callbacks. */
public final class PairTask implements Runnable {
    public final int kind;
    public final RecreationCallbacks callbacks;
    public final Object token;

    public PairTask(int kind, RecreationCallbacks callbacks, Object token) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.token = token;
    }
}
