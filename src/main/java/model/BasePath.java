/*
 * Base for paths made of string segments. append and popLast build a new list and ask the
 * subclass's create for a path of its own class, leaving this path's list unchanged.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePath {
    public final List<String> segments;

    protected BasePath(List<String> segments) {
        this.segments = segments;
    }

    /** A path of this same class over the given segments. */
    protected abstract BasePath create(List<String> segments);

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public BasePath append(String segment) {
        List<String> appended = new ArrayList<>(segments);
        appended.add(segment);
        return create(appended);
    }

    /**
     * Needs at least one segment: on an empty path, subList(0, -1) throws.
     */
    public BasePath popLast() {
        return create(new ArrayList<>(segments.subList(0, segments.size() - 1)));
    }

    public String lastSegment() {
        return segments.get(segments.size() - 1);
    }

    /**
     * Equal paths count as prefixes, and an empty path is a prefix of any path; [a] is a prefix of
     * [a, b] but not of [ab].
     */
    public boolean isPrefixOf(BasePath other) {
        return segments.size() <= other.segments.size() && segments.equals(other.segments.subList(0, segments.size()));
    }

    @Override
    public boolean equals(Object other) {
        // Needs the exact same class, so a FieldPath and a ResourcePath with the same segments
        // differ; hashCode mixes in the class to match.
        return other != null && other.getClass() == getClass() && segments.equals(((BasePath) other).segments);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + segments.hashCode();
    }
}
