/*
 * Executor that posts each command to a Handler: mode 0 uses a supplied handler and checks the
 * post, and mode 1 makes its own handler on the main looper and ignores the result.
 */
package app.exec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    public MainThreadExecutor(Handler handler) {
        this.mode = 0;
        handler.getClass();
        this.handler = handler;
    }

    public MainThreadExecutor() {
        this.mode = 1;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable command) {
        switch (mode) {
            case 0:
                command.getClass();
                // post returns false when the command was not queued; in that case the handler is
                // passed to a_2.c.
                if (!handler.post(command)) {
                    com.google.android.recaptcha.internal.a_2.c(handler);
                }
                break;
            case 1:
            default:
                handler.post(command);
                break;
        }
    }
}
