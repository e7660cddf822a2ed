// Stand-in for the datastore's copy of protobuf's Schema; the caller hands it in.
package androidx.datastore.preferences.protobuf;

import app.firestore.codec.ValueConverter;

public interface Schema {
    /** Writes the message's fields through the writer's write methods. */
    void writeTo(Object message, ValueConverter writer);
}
