/*
 * Holds two independent mutable flags that record whether a capture started or was aborted.
 */
package app.processing;

public final class CaptureTracker {
    public boolean aborted;
    public boolean started;
}
