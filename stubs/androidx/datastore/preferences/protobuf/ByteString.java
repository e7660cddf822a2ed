// Stand-in for the datastore's copy of protobuf's ByteString.
package androidx.datastore.preferences.protobuf;

public class ByteString {
    public final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }
}
