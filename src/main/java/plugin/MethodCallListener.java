/*
 * Callback for one method call; it answers through the given MethodResult.
 */
package plugin;

public interface MethodCallListener {
    void onMethodCall(MethodCall call, MethodResult result);
}
