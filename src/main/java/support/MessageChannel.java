/*
 * Groups the messenger, codec and task queue that one channel uses; every field is public, final
 * and set once by the constructor.
 */
package support;

import embedding.Messenger;
import messaging.JsonMessageCodec;

/** A named channel for messages to the host. */
public class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final JsonMessageCodec codec;
    public final Object taskQueue;

    public MessageChannel(Messenger messenger, String name, JsonMessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }
}
