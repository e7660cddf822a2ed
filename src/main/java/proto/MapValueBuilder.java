/*
 * Builds a MapValue one field at a time; putField takes the value before the key.
 */
package proto;

import com.google.protobuf.D_2;

public class MapValueBuilder extends D_2 {
    public MapValueBuilder() {
        super(new MapValue());
    }

    public void putField(Value value, String key) {
        copyOnWrite();
        ((MapValue) instance).fields.put(key, value);
    }
}
