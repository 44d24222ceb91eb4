/*
 * Pairs a request id with the CaptureTracker that holds its started and aborted flags.
 */
package app.processing;

public final class ProcessingRequest {
    public int requestId;
    public CaptureTracker tracker;
}
