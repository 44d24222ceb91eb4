package plugin;

import channel.ResultSink;

// The reply to one method call; it answers through the ResultSink methods.
public interface MethodResult extends ResultSink {
}
