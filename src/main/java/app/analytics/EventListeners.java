/*
 * Delivers events to every registered receiver in send order. A send appends to a queue and
 * flushes it. While a flush is running, the flushing flag turns a send made from inside a listener
 * into a plain enqueue, which the running loop delivers after the current event.
 */
package app.analytics;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/** Player event listeners. Events sent while a flush runs are queued and delivered by that flush. */
public final class EventListeners {
    public interface Listener {
        void onEvent(int eventId, Object event);
    }

    public final CopyOnWriteArrayList<Listener> receivers = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Object[]> queued = new ArrayDeque<>();
    private boolean flushing;

    public void send(int eventId, Object event) {
        queued.add(new Object[]{eventId, event});
        flush();
    }

    public void flush() {
        if (flushing) {
            return;
        }
        flushing = true;
        try {
            Object[] next;
            while ((next = queued.poll()) != null) {
                for (Listener listener : receivers) {
                    listener.onEvent((Integer) next[0], next[1]);
                }
            }
        } finally {
            // The flag is reset even if a listener throws; undelivered events then wait for the
            // next send.
            flushing = false;
        }
    }
}
