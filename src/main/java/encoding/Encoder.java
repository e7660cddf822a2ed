package encoding;

import java.io.IOException;

/** Writes a value, or an object's named fields, through the context. */
public interface Encoder {
    void encode(Object value, EncoderContext context) throws IOException;
}
