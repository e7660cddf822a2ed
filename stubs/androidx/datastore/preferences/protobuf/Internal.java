// Stand-in for the datastore's copy of protobuf's Internal.
package androidx.datastore.preferences.protobuf;

public final class Internal {
    public static Object checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
