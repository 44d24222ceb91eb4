package plugin;

import java.util.concurrent.atomic.AtomicReference;

// The event channel's stream handler; activeSink is the sink of the current listener.
public final class StreamRequestHandler {
    public final AtomicReference<EventSinkImpl> activeSink = new AtomicReference<>();
    public final EventChannelRef channel;

    public StreamRequestHandler(EventChannelRef channel) {
        this.channel = channel;
    }
}
