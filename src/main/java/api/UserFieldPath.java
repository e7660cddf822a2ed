/*
 * Builds a field path by splitting a string on every dot: "a.b" gives segments a and b, and "a..b"
 * gives an empty middle segment.
 */
package api;

import model.FieldPath;

import java.util.Arrays;

public class UserFieldPath {
    public final FieldPath internalPath;

    private UserFieldPath(FieldPath internalPath) {
        this.internalPath = internalPath;
    }

    public static UserFieldPath fromDotSeparatedPath(String path) {
        return new UserFieldPath(new FieldPath(Arrays.asList(path.split("\\."))));
    }
}
