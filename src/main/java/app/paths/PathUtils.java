/*
 * Resolves a path string against a base path.
 */
package app.paths;

import java.nio.file.Path;

public abstract class PathUtils {

    public static Path resolvePath(
            String resolvedPathString,
            Path unresolvedPath) {

        // An absolute string replaces the base rather than appending.
        Path resolvedPath = unresolvedPath.resolve(resolvedPathString);
        return resolvedPath;

    }


}
