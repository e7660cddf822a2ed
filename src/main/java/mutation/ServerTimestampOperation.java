/*
 * The server timestamp transform; its private constructor leaves INSTANCE as the only object.
 */
package mutation;

public final class ServerTimestampOperation implements TransformOperation {
    public static final ServerTimestampOperation INSTANCE = new ServerTimestampOperation();

    private ServerTimestampOperation() {
    }
}
