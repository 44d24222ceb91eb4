/*
 * Runnable that, when run, unregisters the given recreation callbacks from the application's
 * activity lifecycle callbacks, so they stop receiving activity events.
 */
package app.tasks;

import android.app.Application;

import app.activity.RecreationCallbacks;

/** Kind 19 unregisters the recreation callbacks once the relaunch has been started. */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final Application application;
    public final RecreationCallbacks callbacks;

    /**
     * Stores its arguments as given; none is checked for null until run.
     */
    public ActivityTask(int kind, Application application, RecreationCallbacks callbacks) {
        this.kind = kind;
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
