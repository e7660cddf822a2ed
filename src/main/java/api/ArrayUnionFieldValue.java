/*
 * A sentinel asking that the given elements be added to an array field.
 */
package api;

import java.util.List;

public class ArrayUnionFieldValue extends FieldValue {
    public final List elements;

    public ArrayUnionFieldValue(List elements) {
        this.elements = elements;
    }

    @Override
    public String methodName() {
        return "FieldValue.arrayUnion";
    }
}
