/*
 * Single shared starting state of the store, always at version 0.
 */
package state;

public final class UninitializedState extends StoreState {
    public static final UninitializedState INSTANCE = new UninitializedState();

    private UninitializedState() {
        super(0);
    }
}
