/*
 * Store state after which the store ignores further data updates.
 */
package state;

public class FinalState extends StoreState {
    public FinalState(int version) {
        super(version);
    }
}
