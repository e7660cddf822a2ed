package proto;

import com.google.protobuf.F_2;

import geo.LatLng;

/**
 * The type case tells what value holds: 1 null, 2 Boolean, 3 Long, 4 Double, 5 timestamp (protobuf's Timestamp),
 * 6 String, 7 byte[], 8 reference (String), 9 LatLng, 10 ArrayValue, 11 MapValue; 0 not set.
 */
public class Value extends F_2 {
    private int typeCase;
    public Object value;

    public int typeCase() {
        return typeCase;
    }

    void set(int typeCase, Object value) {
        this.typeCase = typeCase;
        this.value = value;
    }

    public static ValueBuilder newBuilder() {
        return new ValueBuilder();
    }

    public static void clearToNull(Value target) {
        target.set(1, null);
    }

    public static void setBoolean(Value target, boolean value) {
        target.set(2, value);
    }

    public static void setBytes(Value target, byte[] value) {
        target.set(7, value);
    }

    public static void setReference(Value target, String value) {
        target.set(8, value);
    }

    public static void setGeoPoint(Value target, LatLng value) {
        target.set(9, value);
    }
}
