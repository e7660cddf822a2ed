/*
 * A sentinel marking a field for deletion, named FieldValue.delete.
 */
package api;

public class DeleteFieldValue extends FieldValue {
    @Override
    public String methodName() {
        return "FieldValue.delete";
    }
}
