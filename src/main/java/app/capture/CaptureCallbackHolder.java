/*
 * A mutable holder for one processing request, null until assigned.
 */
package app.capture;

import app.processing.ProcessingRequest;

public final class CaptureCallbackHolder {
    public ProcessingRequest request;
}
