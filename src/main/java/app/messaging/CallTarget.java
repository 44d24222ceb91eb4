package app.messaging;

import channel.ChannelHandler;

/** A message channel endpoint; setHandler installs the handler of its incoming calls, null removes it. */
public interface CallTarget {
    void setHandler(ChannelHandler handler);
}
