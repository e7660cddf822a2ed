/*
 * Builds once, at class load, a string Value holding "__vector__", named as the vector type.
 */
package model;

import proto.Value;
import proto.ValueBuilder;

public final class ValueConstants {
    public static final Value VECTOR_TYPE;

    static {
        ValueBuilder builder = Value.newBuilder();
        builder.setString("__vector__");
        VECTOR_TYPE = (Value) builder.build();
    }
}
