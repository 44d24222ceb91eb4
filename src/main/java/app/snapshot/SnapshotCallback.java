/*
 * Wraps a future for a bitmap; fail completes it exceptionally, so anyone waiting on it sees the
 * error.
 */
package app.snapshot;

import android.graphics.Bitmap;

import java.util.concurrent.CompletableFuture;

/** The snapshot's caller waits on result. */
public final class SnapshotCallback {
    public final CompletableFuture<Bitmap> result = new CompletableFuture<>();

    public void fail(Exception error) {
        result.completeExceptionally(error);
    }
}
