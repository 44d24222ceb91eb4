package app.core;

// Completion callback of one asynchronous call: the result or the failure.
public interface ResultListener {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
