/*
 * A path to a field in a document; canonicalString joins segments with dots, so [a, b] gives
 * "a.b".
 */
package model;

import java.util.List;

public class FieldPath extends BasePath {
    public FieldPath(List<String> segments) {
        super(segments);
    }

    @Override
    protected BasePath create(List<String> segments) {
        return new FieldPath(segments);
    }

    public String canonicalString() {
        return String.join(".", segments);
    }
}
