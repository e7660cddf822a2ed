/*
 * Tracks where a value sits while user data is parsed and collects the results. Every context made
 * by childContext shares one ParseAccumulator, so mask entries and transforms added at any depth
 * land in the same lists. It also checks segments and builds errors that name the field.
 */
package parse;

import core.DataSource;
import model.FieldPath;
import mutation.FieldTransform;
import mutation.TransformOperation;
import support.ParseAccumulator;

import java.util.ArrayList;
import java.util.List;

/** Where in the data a value is parsed; path is null inside arrays. */
public class ParseContext {
    public final ParseAccumulator accumulator;
    public final FieldPath path;
    public final boolean arrayElement;

    public ParseContext(ParseAccumulator accumulator, FieldPath path, boolean arrayElement) {
        this.accumulator = accumulator;
        this.path = path;
        this.arrayElement = arrayElement;
    }

    /**
     * Only Set, MergeSet and Update are writes; Argument and ArrayArgument are not, so they skip
     * the "__" rule below.
     */
    public boolean isWrite() {
        DataSource source = accumulator.dataSource;
        return source == DataSource.Set || source == DataSource.MergeSet || source == DataSource.Update;
    }

    /**
     * Needs a non-null path, so it does not work from array element contexts; a.b with child c.d
     * gives a.b.c.d.
     */
    public ParseContext childContext(FieldPath child) {
        List<String> segments = new ArrayList<>(path.segments);
        segments.addAll(child.segments);
        return new ParseContext(accumulator, new FieldPath(segments), false);
    }

    public void addToFieldMask(FieldPath field) {
        accumulator.fieldMask.add(field);
    }

    public void addToFieldTransforms(FieldPath field, TransformOperation operation) {
        accumulator.fieldTransforms.add(new FieldTransform(field, operation));
    }

    /**
     * Reason "Bad" at path a.b gives "Invalid data. Bad (found in field a.b)"; the suffix is
     * dropped when path is null or empty.
     */
    public IllegalArgumentException createError(String reason) {
        String where = path == null || path.isEmpty() ? "" : " (found in field " + path.canonicalString() + ")";
        return new IllegalArgumentException("Invalid data. " + reason + where);
    }

    public void validatePathSegment(String segment) {
        if (segment.isEmpty()) {
            throw createError("Document fields must not be empty");
        }
        // "__name__" is refused only in writes; "__" alone also matches, since it both starts and
        // ends with "__".
        if (isWrite() && segment.startsWith("__") && segment.endsWith("__")) {
            throw createError("Document fields cannot begin and end with \"__\"");
        }
    }
}
