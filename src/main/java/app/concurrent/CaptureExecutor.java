/*
 * Holds one capture callback holder, null until assigned.
 */
package app.concurrent;

import app.capture.CaptureCallbackHolder;

public final class CaptureExecutor {
    public CaptureCallbackHolder callbacks;
}
