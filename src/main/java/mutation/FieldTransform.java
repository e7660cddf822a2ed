/*
 * Pairs a field path with its transform operation; ParseContext makes one per addToFieldTransforms
 * call.
 */
package mutation;

import model.FieldPath;

public class FieldTransform {
    public final FieldPath fieldPath;
    public final TransformOperation operation;

    public FieldTransform(FieldPath fieldPath, TransformOperation operation) {
        this.fieldPath = fieldPath;
        this.operation = operation;
    }
}
