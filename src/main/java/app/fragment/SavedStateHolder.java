/*
 * Keeps an untyped list of listeners that callers fill and read directly.
 */
package app.fragment;

import java.util.ArrayList;

public final class SavedStateHolder {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
