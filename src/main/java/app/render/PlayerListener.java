/*
 * Reaches the player's shared state through Owner.impl, which holds the analytics collector, the
 * listener set and the current video output.
 */
package app.render;

import app.analytics.AnalyticsCollector;
import app.analytics.EventListeners;

/** Listener of a player; DispatchRunnable 0 reports its first rendered frame. */
public final class PlayerListener {
    public static final class Owner {
        public final State impl = new State();
    }

    public static final class State {
        public final AnalyticsCollector analytics = new AnalyticsCollector();
        public final EventListeners listeners = new EventListeners();
        /**
         * Untyped and null until an output is assigned.
         */
        public Object videoOutput;
    }

    public Owner player;
}
