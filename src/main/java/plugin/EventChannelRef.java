package plugin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.MultiPurposeHandler;
import channel.ChannelHandler;

// An event channel: its name, the messenger that carries it and the codec of its envelopes.
public final class EventChannelRef {
    public final Messenger messenger;
    public final String name;
    public final Codec codec;

    public EventChannelRef(Messenger messenger, String name, Codec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Dart's listen and cancel reach the stream handler of the event buffer; null removes the channel's handler. */
    public void setStreamHandler(MultiPurposeHandler events) {
        messenger.setMessageHandler(name, events == null ? null : new StreamRequestHandler(this, events));
    }

    public interface Messenger {
        void send(String channel, ByteBuffer message);

        void setMessageHandler(String channel, ChannelHandler handler);
    }

    // JSON envelopes: [result] for a success, [code, message, details] for an error.
    public static final class Codec {
        public ByteBuffer encodeSuccessEnvelope(Object result) {
            return encode(new JSONArray().put(result == null ? JSONObject.NULL : result));
        }

        public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
            JSONArray envelope = new JSONArray().put(code).put(message == null ? JSONObject.NULL : message);
            return encode(envelope.put(details == null ? JSONObject.NULL : details));
        }

        private static ByteBuffer encode(JSONArray envelope) {
            return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
