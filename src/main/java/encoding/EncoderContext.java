/*
 * Writes Java values as JSON through a JsonWriter. Strings, numbers, booleans, collections and
 * maps are written directly, recursing into elements and entries. Other classes go to encoders
 * from the two maps, which call back into this context. Object encoders write named fields with
 * add(name, value) inside the braces that add(Object) opens and closes around them.
 */
package encoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/** Writes values as JSON text. */
public class EncoderContext {
    public final JsonWriter output;
    private final Map<Class<?>, Encoder> objectEncoders;
    private final Map<Class<?>, Encoder> valueEncoders;
    private final Encoder fallbackEncoder;
    /**
     * When true, add(name, value) drops null fields; nulls inside arrays and a null value passed
     * to add(Object) are still written as null.
     */
    private final boolean ignoreNullValues;

    public EncoderContext(Writer writer, Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders,
            Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.output = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** A value encoder for the exact class writes the value itself; an object encoder writes named fields. */
    public void add(Object value) throws IOException {
        if (value == null) {
            output.nullValue();
        } else if (value instanceof String) {
            output.value((String) value);
        } else if (value instanceof Number) {
            output.value((Number) value);
        } else if (value instanceof Boolean) {
            output.value((boolean) (Boolean) value);
        } else if (value instanceof Collection) {
            output.beginArray();
            for (Object element : (Collection<?>) value) {
                add(element);
            }
            output.endArray();
        } else if (value instanceof Map) {
            output.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            output.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).encode(value, this);
        } else {
            output.beginObject();
            // Classes without an entry fall to the fallback encoder. It runs inside the braces, so
            // it may only write named fields.
            objectEncoders.getOrDefault(value.getClass(), fallbackEncoder).encode(value, this);
            output.endObject();
        }
    }

    public void add(String name, Object value) throws IOException {
        // The check comes before name(), so a skipped field leaves no name behind; with the flag
        // set, the map {a=1, b=null} writes {"a":1}.
        if (value == null && ignoreNullValues) {
            return;
        }
        output.name(name);
        add(value);
    }

    public void close() throws IOException {
        // Only flushes the writer; it is not closed here.
        output.flush();
    }
}
