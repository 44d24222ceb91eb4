package plugin;

/**
 * A pending call result that also provides the instance it stands for.
 */
public interface ResultHolder {

    /** Completes the pending result with {@code result}. */
    void onSuccess(Object result);

    /** Returns the provided instance. */
    Object get();
}
