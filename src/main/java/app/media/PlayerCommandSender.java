package app.media;

import app.analytics.AnalyticsAction;
import app.analytics.EventListeners;

/** Sends player actions to its listeners; -1 means no event id. */
public final class PlayerCommandSender {
    public final EventListeners listeners = new EventListeners();

    public void send(int eventId, AnalyticsAction action) {
        listeners.send(eventId, action);
    }
}
