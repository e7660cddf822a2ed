/*
 * Base for store states, each carrying an immutable version number.
 */
package state;

public abstract class StoreState {
    public final int version;

    protected StoreState(int version) {
        this.version = version;
    }
}
