/*
 * Identifies a database by project id and database name; two ids are equal when both strings
 * match, and hashCode hashes the same pair.
 */
package model;

import java.util.Objects;

public class DatabaseId {
    public final String projectId;
    public final String databaseName;

    public DatabaseId(String projectId, String databaseName) {
        this.projectId = projectId;
        this.databaseName = databaseName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseId && projectId.equals(((DatabaseId) other).projectId)
                && databaseName.equals(((DatabaseId) other).databaseName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId, databaseName);
    }
}
