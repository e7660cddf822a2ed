// Stand-in for the datastore's copy of protobuf's Internal.
package androidx.datastore.preferences.protobuf;

public final class A_2 {
    public static Object a(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
