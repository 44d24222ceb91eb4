package plugin;

import java.util.concurrent.atomic.AtomicReference;

import app.core.MultiPurposeHandler;
import channel.ChannelHandler;
import ipc.EventSinkHolder;
import messaging.ResultCallback;

// The event channel's stream handler; activeSink is the sink of the current listener.
public final class StreamRequestHandler implements ChannelHandler {
    public final AtomicReference<EventSinkImpl> activeSink = new AtomicReference<>();
    public final EventChannelRef channel;
    // The event buffer (MultiPurposeHandler kind 28) that the listener's sink drains.
    private final MultiPurposeHandler events;

    public StreamRequestHandler(EventChannelRef channel, MultiPurposeHandler events) {
        this.channel = channel;
        this.events = events;
    }

    // "listen" gives the buffer a new sink and flushes what waited; "cancel" ends the sink, and events wait again.
    @Override
    public void onMessage(Object data, ResultCallback reply) {
        String method = ((MethodCall) data).method;
        if (method.equals("listen")) {
            EventSinkImpl sink = new EventSinkImpl(this);
            end(activeSink.getAndSet(sink));
            EventSinkHolder holder = new EventSinkHolder();
            holder.sink = sink;
            events.target = holder;
            reply.reply(channel.codec.encodeSuccessEnvelope(null));
            events.flushPendingEvents();
        } else if (method.equals("cancel")) {
            EventSinkImpl sink = activeSink.getAndSet(null);
            if (sink == null) {
                reply.reply(channel.codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                return;
            }
            end(sink);
            events.target = null;
            reply.reply(channel.codec.encodeSuccessEnvelope(null));
        } else {
            reply.reply(null);
        }
    }

    private static void end(EventSinkImpl sink) {
        if (sink != null) {
            sink.ended.set(true);
        }
    }
}
