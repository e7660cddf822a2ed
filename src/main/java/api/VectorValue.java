/*
 * Holds a vector as an array of doubles, kept as given.
 */
package api;

public class VectorValue {
    public final double[] values;

    public VectorValue(double[] values) {
        this.values = values;
    }
}
