package app.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/** An intent handed to a service, and the task completed when it has been processed. */
public final class IntentWork {
    public Intent intent;
    public TaskCompletionSource<Void> completion;
}
