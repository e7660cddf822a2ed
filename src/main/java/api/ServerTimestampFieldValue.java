/*
 * A sentinel asking that the server's time be written to the field.
 */
package api;

public class ServerTimestampFieldValue extends FieldValue {
    @Override
    public String methodName() {
        return "FieldValue.serverTimestamp";
    }
}
