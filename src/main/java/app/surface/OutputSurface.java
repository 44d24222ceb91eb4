package app.surface;

/** An output surface; once invalid it must be recreated before use. */
public final class OutputSurface {
    public boolean valid = true;

    public void invalidate() {
        valid = false;
    }
}
