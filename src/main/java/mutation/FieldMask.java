/*
 * The set of field paths that a parsed write covers.
 */
package mutation;

import model.FieldPath;

import java.util.Set;

public class FieldMask {
    public final Set<FieldPath> fields;

    public FieldMask(Set<FieldPath> fields) {
        this.fields = fields;
    }
}
