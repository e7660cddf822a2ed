/*
 * A list of Values for an array, appended in order through addValue; newBuilder gives an
 * ArrayValueBuilder over a new empty ArrayValue.
 */
package proto;

import com.google.protobuf.F_2;

import java.util.ArrayList;
import java.util.List;

public class ArrayValue extends F_2 {
    public final List<Value> values = new ArrayList<>();

    public static ArrayValueBuilder newBuilder() {
        return new ArrayValueBuilder();
    }

    public static void addValue(ArrayValue array, Value value) {
        array.values.add(value);
    }
}
