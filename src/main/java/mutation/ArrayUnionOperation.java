/*
 * The transform that adds the given elements to an array field.
 */
package mutation;

import java.util.List;

public class ArrayUnionOperation implements TransformOperation {
    public final List elements;

    public ArrayUnionOperation(List elements) {
        this.elements = elements;
    }
}
