package app.analytics;

/** An event action delivered to listeners; kind says which. */
public final class AnalyticsAction {
    public final int kind;

    public AnalyticsAction(int kind) {
        this.kind = kind;
    }
}
