package app.network;

import android.net.ConnectivityManager;

import java.util.List;

/** Reads the active network's transports and reports them to the sink. */
public final class NetworkCheck {
    public static final class Monitor {
        public ConnectivityManager manager;
    }

    public interface Sink {
        void onTransports(List<String> transports);
    }

    public Monitor monitor;
    public Sink sink;
}
