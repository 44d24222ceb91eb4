package app.player;

/** A message for a recipient; markAsProcessed records delivery and wakes the waiters. */
public final class PlayerMessage {
    public interface Recipient {
        void handleMessage(int messageType, Object payload) throws PlayerException;
    }

    public Recipient recipient;
    public int messageType;
    public Object payload;
    public boolean isDelivered;
    public boolean isProcessed;

    public synchronized void markAsProcessed(boolean delivered) {
        isDelivered |= delivered;
        isProcessed = true;
        notifyAll();
    }
}
