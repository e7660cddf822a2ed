/*
 * A sentinel asking that the given elements be removed from an array field.
 */
package api;

import java.util.List;

public class ArrayRemoveFieldValue extends FieldValue {
    public final List elements;

    public ArrayRemoveFieldValue(List elements) {
        this.elements = elements;
    }

    @Override
    public String methodName() {
        return "FieldValue.arrayRemove";
    }
}
