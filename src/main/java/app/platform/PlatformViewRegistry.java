/*
 * Keeps registered views, and refresh invalidates each one so that Android redraws it.
 */
package app.platform;

import android.view.View;

import java.util.ArrayList;

public final class PlatformViewRegistry {
    public final ArrayList<View> views = new ArrayList<>();

    /** Redraws every registered view. */
    public void refresh() {
        for (View view : views) {
            view.invalidate();
        }
    }
}
