/*
 * Decodes a message buffer as JSON through the shared JsonMessageCodec instance.
 */
package messaging;

import java.nio.ByteBuffer;

public final class MessageDecoder {
    public static Object decode(ByteBuffer message) {
        return JsonMessageCodec.INSTANCE.decodeMessage(message);
    }
}
