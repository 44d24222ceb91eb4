package app.fragment;

import android.os.Bundle;

/** A fragment's saved state, applied once through its host's state manager. */
public final class FragmentRecord {
    public static final class Host {
        public final StateManager manager = new StateManager();
    }

    public static final class StateManager {
        public final Bundle state = new Bundle();

        public void restoreState(Bundle saved) {
            if (saved != null) {
                state.putAll(saved);
            }
        }
    }

    public Host host;
    public Bundle savedState;
}
