/*
 * Builds a Value by setting its type case and payload, using the numbers from Value's table;
 * setInteger(5) gives case 3 holding a Long 5.
 */
package proto;

import com.google.protobuf.D_2;
import com.google.protobuf.Timestamp;

public class ValueBuilder extends D_2 {
    public ValueBuilder() {
        super(new Value());
    }

    /**
     * Every setter goes through here, so copyOnWrite runs before each write.
     */
    private void set(int typeCase, Object value) {
        copyOnWrite();
        ((Value) instance).set(typeCase, value);
    }

    public void setMapValue(MapValue value) {
        set(11, value);
    }

    public void setMapValueBuilder(MapValueBuilder builder) {
        set(11, builder.build());
    }

    public void setArrayBuilder(ArrayValueBuilder builder) {
        set(10, builder.build());
    }

    /**
     * Stores the built protobuf Timestamp, not the builder.
     */
    public void setTimestampBuilder(Timestamp.Builder builder) {
        set(5, builder.build());
    }

    public void setInteger(long value) {
        set(3, value);
    }

    public void setDouble(double value) {
        set(4, value);
    }

    public void setString(String value) {
        set(6, value);
    }
}
