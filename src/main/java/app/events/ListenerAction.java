package app.events;

/** A listener event sent through the analytics collector; kind says which. */
public final class ListenerAction {
    public final int kind;

    public ListenerAction(int kind) {
        this.kind = kind;
    }
}
