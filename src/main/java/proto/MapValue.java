/*
 * A string-keyed map of Values whose LinkedHashMap keeps fields in insertion order; empty and
 * newBuilder each start from a new map.
 */
package proto;

import com.google.protobuf.F_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapValue extends F_2 {
    public final Map<String, Value> fields = new LinkedHashMap<>();

    public static MapValue empty() {
        return new MapValue();
    }

    public static MapValueBuilder newBuilder() {
        return new MapValueBuilder();
    }
}
