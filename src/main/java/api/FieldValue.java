package api;

/** A sentinel that stands in a field's place in the data given to set() or update(). */
public abstract class FieldValue {
    public abstract String methodName();
}
