/*
 * Throws IllegalStateException unless called on the thread whose looper is the main looper.
 */
package app.threads;

import android.os.Looper;

public final class Threads {
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
