/*
 * The transform that removes the given elements from an array field.
 */
package mutation;

import java.util.List;

public class ArrayRemoveOperation implements TransformOperation {
    public final List elements;

    public ArrayRemoveOperation(List elements) {
        this.elements = elements;
    }
}
