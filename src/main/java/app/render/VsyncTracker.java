/*
 * Serves as a base for vsync sampling, with start and stop left to subclasses; display added and
 * removed events are ignored.
 */
package app.render;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

/** Keeps the last vsync frame time and frame duration, both unset until sampled. */
public abstract class VsyncTracker implements DisplayManager.DisplayListener {
    public final Choreographer choreographer;
    public final DisplayManager displayManager;
    /**
     * -9223372036854775807 equals Long.MIN_VALUE + 1 and marks a value that has not been sampled
     * yet.
     */
    public long frameTimeNanos = -9223372036854775807L;
    public long frameDurationNanos = -9223372036854775807L;

    public VsyncTracker(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * onDisplayChanged is not implemented here, so each concrete subclass must supply it.
     */
    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
