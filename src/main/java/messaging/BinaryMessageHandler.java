/*
 * Handles a raw byte message and answers it through the given Reply.
 */
package messaging;

import embedding.Reply;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void handleBuffer(ByteBuffer message, Reply reply);
}
