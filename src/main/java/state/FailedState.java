/*
 * Store state marking a failure, carrying the version it occurred at.
 */
package state;

public class FailedState extends StoreState {
    public FailedState(int version) {
        super(version);
    }
}
