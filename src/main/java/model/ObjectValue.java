package model;

import proto.MapValue;
import proto.Value;
import proto.ValueBuilder;

/** A document's data: value is a map Value. */
public class ObjectValue {
    public final Value value;

    public ObjectValue() {
        this(mapValue());
    }

    public ObjectValue(Value value) {
        this.value = value;
    }

    private static Value mapValue() {
        ValueBuilder builder = Value.newBuilder();
        builder.setMapValue(MapValue.empty());
        return (Value) builder.build();
    }

    /** Nested maps are made on the way, replacing any value that is not a map. */
    public void set(FieldPath path, Value value) {
        MapValue map = (MapValue) this.value.value;
        for (String segment : path.popLast().segments) {
            Value child = map.fields.get(segment);
            if (child == null || child.typeCase() != 11) {
                child = mapValue();
                map.fields.put(segment, child);
            }
            map = (MapValue) child.value;
        }
        map.fields.put(path.lastSegment(), value);
    }
}
