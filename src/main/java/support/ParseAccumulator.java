/*
 * Starts parses at the empty root path and keeps the data source they run against; the mask set
 * drops duplicate paths, while the transform list keeps insertion order.
 */
package support;

import core.DataSource;
import model.FieldPath;
import mutation.FieldTransform;
import parse.ParseContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Collects the field mask and transforms of one parse. */
public class ParseAccumulator {
    public final DataSource dataSource;
    public final Set<FieldPath> fieldMask = new HashSet<>();
    public final ArrayList<FieldTransform> fieldTransforms = new ArrayList<>();

    public ParseAccumulator(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public ParseContext rootContext() {
        return new ParseContext(this, new FieldPath(Collections.emptyList()), false);
    }
}
