// Stand-in for the datastore's copy of protobuf's MessageLite; the caller's messages implement it.
package androidx.datastore.preferences.protobuf;

public interface MessageLite {
}
