package core;

/** What the parsed data is for. */
public enum DataSource {
    Set,
    MergeSet,
    Update,
    Argument,
    ArrayArgument
}
