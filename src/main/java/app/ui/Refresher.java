/*
 * Runs every registered listener in list order, synchronously on the calling thread.
 */
package app.ui;

import java.util.ArrayList;

public final class Refresher {
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    /** Tells each listener to refresh. */
    public void refresh() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
