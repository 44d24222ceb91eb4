package app.surface;

import java.util.ArrayList;

/** Feeds its outputs; update() after release closes them all. */
public final class SurfaceProcessor {
    public final ArrayList<SurfaceOutput> outputs = new ArrayList<>();
    public boolean released;

    public void update() {
        if (released) {
            for (SurfaceOutput output : outputs) {
                output.close();
            }
            outputs.clear();
        }
    }
}
