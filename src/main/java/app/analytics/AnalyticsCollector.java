package app.analytics;

import android.os.SystemClock;

/** Sends player events, stamped with the time they occur, to its analytics listeners. */
public final class AnalyticsCollector {
    public final EventListeners listeners = new EventListeners();
    /** Time of the last event sent, from currentEventTime(). */
    public long lastEventTime = -9223372036854775807L;

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, Object event) {
        lastEventTime = eventTime;
        listeners.send(eventId, event);
    }
}
