/*
 * Bundles what parsing user data yields for a write: the converted object, the mask of field paths
 * written, and the transforms to apply per field.
 */
package core;

import model.ObjectValue;
import mutation.FieldMask;
import mutation.FieldTransform;

import java.util.List;

public class ParsedData {
    public final ObjectValue data;
    public final FieldMask fieldMask;
    public final List<FieldTransform> fieldTransforms;
    /** 0 for a set or merge set, 1 for an update. */
    public final int kind;

    public ParsedData(ObjectValue data, FieldMask fieldMask, List<FieldTransform> fieldTransforms, int kind) {
        this.data = data;
        this.fieldMask = fieldMask;
        this.fieldTransforms = fieldTransforms;
        this.kind = kind;
    }
}
