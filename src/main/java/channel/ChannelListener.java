/*
 * Receives a channel's session id, its events, replies and notifications keyed by an integer id,
 * and its close; font info lookups come through FontRequestCallback.
 */
package channel;

import events.ChannelEvent;
import fontmatch.FontRequestCallback;
import messages.ChannelMessage;

public interface ChannelListener extends FontRequestCallback {
    void setSessionId(int sessionId);

    void onChannelEvent(ChannelEvent event);

    void onChannelReply(int id, ChannelMessage message);

    void onChannelNotify(int id, ChannelMessage message);

    void onChannelClose(ChannelEvent event);
}
