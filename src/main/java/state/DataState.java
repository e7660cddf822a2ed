/*
 * Store state for loaded data; its version orders successive updates.
 */
package state;

public class DataState extends StoreState {
    public DataState(int version) {
        super(version);
    }
}
