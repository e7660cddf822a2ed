package errors;

/** Thrown when a value matches none of the branches that a switch over its type expects. */
public class UnmatchedBranchException extends RuntimeException {
}
