/*
 * Decodes a byte message as exactly one JSON value using org.json's JSONTokener; one shared
 * instance serves all callers.
 */
package messaging;

import org.json.JSONException;
import org.json.JSONTokener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class JsonMessageCodec {
    public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

    private JsonMessageCodec() {
    }

    /** The message's UTF-8 text read as one JSON value. */
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        try {
            // Decoding reads from the buffer's position to its limit and advances the position.
            JSONTokener tokener = new JSONTokener(StandardCharsets.UTF_8.decode(message).toString());
            Object value = tokener.nextValue();
            // Text after the first value, such as "1 2", is refused.
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
