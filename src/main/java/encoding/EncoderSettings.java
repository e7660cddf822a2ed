/*
 * Holds the four settings that an EncoderContext takes in its constructor: object and value
 * encoders keyed by class, the encoder used when no object encoder matches, and whether null named
 * fields are skipped.
 */
package encoding;

import java.util.Map;

public class EncoderSettings {
    public final Map<Class<?>, Encoder> objectEncoders;
    public final Map<Class<?>, Encoder> valueEncoders;
    public final Encoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public EncoderSettings(Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders,
            Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
