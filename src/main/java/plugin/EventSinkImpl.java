package plugin;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventSinkImpl {
    public final StreamRequestHandler handler;
    public final AtomicBoolean ended = new AtomicBoolean(false);

    public EventSinkImpl(StreamRequestHandler handler) {
        this.handler = handler;
    }

    // Sent only while this sink has not ended and is still the handler's active sink.
    public void success(Object event) {
        if (ended.get() || handler.activeSink.get() != this) {
            return;
        }
        EventChannelRef channel = handler.channel;
        channel.messenger.send(channel.name, channel.codec.encodeSuccessEnvelope(event));
    }
}
