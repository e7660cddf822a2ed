// Stand-in for the datastore's copy of protobuf's ByteString.
package androidx.datastore.preferences.protobuf;

public class g_2 {
    public final byte[] bytes;

    public g_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
