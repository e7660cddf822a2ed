/*
 * A path to a resource; create keeps the results of append and popLast as ResourcePath.
 */
package model;

import java.util.List;

public class ResourcePath extends BasePath {
    public ResourcePath(List<String> segments) {
        super(segments);
    }

    @Override
    protected BasePath create(List<String> segments) {
        return new ResourcePath(segments);
    }
}
