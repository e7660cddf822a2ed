/*
 * The increment transform, with its operand already converted to a Value.
 */
package mutation;

import proto.Value;

public class NumericIncrementOperation implements TransformOperation {
    public final Value operand;

    public NumericIncrementOperation(Value operand) {
        this.operand = operand;
    }
}
