/*
 * A sentinel asking that a numeric field be raised by the operand.
 */
package api;

public class NumericIncrementFieldValue extends FieldValue {
    public final Number operand;

    public NumericIncrementFieldValue(Number operand) {
        this.operand = operand;
    }

    @Override
    public String methodName() {
        return "FieldValue.increment";
    }
}
