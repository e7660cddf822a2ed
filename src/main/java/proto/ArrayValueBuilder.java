/*
 * Builder for ArrayValue that starts from a new, empty ArrayValue.
 */
package proto;

import com.google.protobuf.D_2;

public class ArrayValueBuilder extends D_2 {
    public ArrayValueBuilder() {
        super(new ArrayValue());
    }
}
