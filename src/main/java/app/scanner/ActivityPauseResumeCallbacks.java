/*
 * Runs pauseAction when the one watched activity pauses and resumeAction when it resumes. The same
 * events from any other activity in the application are ignored. The other lifecycle callbacks do
 * nothing except throw on a null argument.
 */
package app.scanner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityPauseResumeCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final LifecycleAction pauseAction;
    public final LifecycleAction resumeAction;

    public ActivityPauseResumeCallbacks(Activity activity, LifecycleAction pauseAction, LifecycleAction resumeAction) {
        this.activity = activity;
        this.pauseAction = pauseAction;
        this.resumeAction = resumeAction;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // getClass() throws NullPointerException on a null activity, so a null argument fails here
        // rather than at the comparison.
        activity.getClass();
        // Only the activity passed to the constructor triggers the action; pauses from other
        // activities under the same Application fall through.
        if (activity.equals(this.activity)) {
            this.pauseAction.invoke();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        bundle.getClass();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
        if (activity.equals(this.activity)) {
            this.resumeAction.invoke();
        }
    }
}
