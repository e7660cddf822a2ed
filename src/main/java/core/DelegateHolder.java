package core;

import channel.ChannelListener;

/** Holds the listener that the channel's calls are handed on to; the caller hands it in. */
public interface DelegateHolder {
    ChannelListener delegate();
}
