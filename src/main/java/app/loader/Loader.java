package app.loader;

import java.util.ArrayDeque;

/** Runs its queued work on process(); scheduled marks a LoaderTask already posted. */
public final class Loader {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean scheduled;

    public void process() {
        Runnable work;
        while ((work = queue.poll()) != null) {
            work.run();
        }
    }
}
