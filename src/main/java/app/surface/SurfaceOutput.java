package app.surface;

import android.view.Surface;

public final class SurfaceOutput {
    public Surface surface;
    public boolean closed;

    /** Closes the output once and releases its surface. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (surface != null) {
            surface.release();
        }
    }
}
