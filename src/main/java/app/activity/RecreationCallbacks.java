/*
 * Tracks one activity instance through recreation. Once that instance reports destroyed, its
 * reference is dropped and only its hash remains to recognise it. If it never reported started,
 * its next pause whose current token is the handed-over token posts a reflective stop through
 * ActivityRecreator's handles. After that the callbacks stop acting. Other lifecycle events are
 * ignored.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Watches the activity being recreated. Once the old instance is destroyed without having started
 * again, its next pause stops it reflectively, once.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    /** The recreated activity's token, handed over by PairTask. */
    public Object token;
    /**
     * This is set to null on destroy, so later events can be matched only by activityHash.
     */
    private Activity activity;
    private final int activityHash;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
        // The hash is taken now because the activity reference is cleared on destroy.
        this.activityHash = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity started) {
        if (started == activity) {
            this.started = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            activity = null;
            this.destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
        // Clearing token after a successful queue makes any later match fail, since queueStop
        // rejects a token that differs from the field.
        if (destroyed && !stopQueued && !started && paused.hashCode() == activityHash && queueStop(paused)) {
            stopQueued = true;
            token = null;
        }
    }

    private boolean queueStop(Activity paused) {
        try {
            final Object current = ActivityRecreator.tokenField.get(paused);
            // The comparison is by identity: a null field, a null handed-over token or a different
            // token all leave nothing queued.
            if (current == null || current != token) {
                return false;
            }
            final Object activityThread = ActivityRecreator.mainThreadField.get(paused);
            // The stop runs ahead of messages already queued on the main thread.
            ActivityRecreator.mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (ActivityRecreator.stopActivityMethod != null) {
                        ActivityRecreator.stopActivityMethod.invoke(activityThread, current, false, "recreation");
                    } else {
                        // If both stop handles are null, this invoke throws, and the error is only
                        // logged below.
                        ActivityRecreator.legacyStopActivityMethod.invoke(activityThread, current, false);
                    }
                } catch (Throwable stopError) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", stopError);
                }
            });
            // True means the stop was posted, not performed; a failure inside the posted task is
            // only logged.
            return true;
        } catch (Throwable ignored) {
            // A reflective failure, such as a null handle, counts as not queued, so a later pause
            // may try again.
            return false;
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }
}
