package mutation;

/** What the server does to a field in place of writing data to it. */
public interface TransformOperation {
}
