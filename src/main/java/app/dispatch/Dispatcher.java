package app.dispatch;

import android.os.Handler;
import android.os.Looper;

/** Runs posted tasks later on the main thread. */
public final class Dispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        handler.post(task);
    }
}
