package app.effects;

import java.util.ArrayDeque;

/** Runs queued render steps one per advance(); once stopped, advance() drops the rest. */
public final class RenderLoop {
    public final ArrayDeque<Runnable> steps = new ArrayDeque<>();
    public boolean stopped;
    public boolean finished;

    public void advance() {
        if (stopped) {
            steps.clear();
            finished = true;
            return;
        }
        Runnable step = steps.poll();
        if (step != null) {
            step.run();
        }
    }
}
