package app.messaging;

import app.camera.ApiCallHandler;

/** A message channel endpoint; setHandler installs the handler of its incoming calls, null removes it. */
public interface CallTarget {
    void setHandler(ApiCallHandler handler);
}
