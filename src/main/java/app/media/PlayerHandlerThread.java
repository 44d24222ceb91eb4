package app.media;

import android.os.Handler;

/** Runs player work on the looper of the thread that created it. */
public final class PlayerHandlerThread {
    public final Handler handler = Util.createHandler(null);

    public void submit(Runnable task) {
        handler.post(task);
    }
}
