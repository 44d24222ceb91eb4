/*
 * Measures display frame timing by taking Choreographer vsync callbacks and writing frame time and
 * frame duration into fields inherited from VsyncTracker. start() registers for display changes
 * and asks for the first vsync. Each onVsync records timing and posts a DispatchTask of kind 0
 * after 500 ms, which asks for the next vsync, so sampling repeats until stop(). stop()
 * unregisters, cancels pending posts and callbacks, and resets both values to the sentinel that
 * means unknown.
 */
package app.render;

import app.media.Util;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Choreographer;

public final class VsyncListener extends VsyncTracker implements Choreographer.VsyncCallback {
    /**
     * Carries the delayed re-polls. stop() clears this handler so that no queued re-poll survives
     * it.
     */
    public final Handler handler = Util.createHandler(null);

    public VsyncListener(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    public static void scheduleVsync(VsyncListener listener) {
        listener.choreographer.postVsyncCallback(listener);
    }

    @Override // VsyncTracker
    public final void start() {
        // A new handler is made on each start for display events. It is separate from the field
        // handler that stop() clears.
        Handler listenerHandler = Util.createHandler(null);
        this.displayManager.registerDisplayListener(this, listenerHandler);
        this.choreographer.postVsyncCallback(this);
    }

    @Override // VsyncTracker
    public final void stop() {
        this.displayManager.unregisterDisplayListener(this);
        this.handler.removeCallbacksAndMessages(null);
        this.choreographer.removeVsyncCallback(this);
        // Resets to the same sentinel that onVsync writes when the duration is unknown.
        this.frameTimeNanos = -9223372036854775807L;
        this.frameDurationNanos = -9223372036854775807L;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayChanged(int displayId) {
        // Only display id 0 triggers an immediate extra vsync request.
        if (displayId == 0) {
            this.choreographer.postVsyncCallback(this);
        }
    }

    public final void onVsync(Choreographer.FrameData frameData) {
        long frameDuration;
        this.frameTimeNanos = frameData.getFrameTimeNanos();
        Choreographer.FrameTimeline[] frameTimelines = frameData.getFrameTimelines();
        // The duration is the difference between the first two expected presentation times. For
        // example, timelines at 1000000 and 17666667 ns give 16666667. Fewer than two timelines,
        // or a zero difference, store the sentinel instead.
        if (frameTimelines.length >= 2) {
            frameDuration = frameTimelines[1].getExpectedPresentationTimeNanos() - frameTimelines[0].getExpectedPresentationTimeNanos();
            if (frameDuration == 0) {
                frameDuration = -9223372036854775807L;
            }
        } else {
            frameDuration = -9223372036854775807L;
        }
        this.frameDurationNanos = frameDuration;
        // Waits 500 ms before asking for the next vsync, which limits sampling to about twice a
        // second.
        this.handler.postDelayed(new DispatchTask(this, 0), 500L);
    }
}
