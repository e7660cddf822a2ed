// Stand-in for the datastore's copy of protobuf's CodedOutputStream; hands on to protobuf-javalite's.
package androidx.datastore.preferences.protobuf;

import app.firestore.codec.ValueConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class CodedOutputStream {
    private final com.google.protobuf.CodedOutputStream out;
    /** The converter writing through this stream. */
    public ValueConverter wrapper;

    public CodedOutputStream(OutputStream stream) {
        this.out = com.google.protobuf.CodedOutputStream.newInstance(stream);
    }

    private interface Write {
        void run() throws IOException;
    }

    /** The callers declare no checked exception, so an IOException is rethrown unchecked. */
    private static void write(Write write) {
        try {
            write.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void flush() {
        write(out::flush);
    }

    public void writeBool(int field, boolean value) {
        write(() -> out.writeBool(field, value));
    }

    public void writeBytes(int field, ByteString value) {
        write(() -> out.writeByteArray(field, value.bytes));
    }

    public void writeFixed64(long value, int field) {
        write(() -> out.writeFixed64(field, value));
    }

    public void writeInt32(int field, int value) {
        write(() -> out.writeInt32(field, value));
    }

    public void writeFixed32(int field, int value) {
        write(() -> out.writeFixed32(field, value));
    }

    public void writeTag(int field, int wireType) {
        write(() -> out.writeTag(field, wireType));
    }

    public void writeUInt32(int field, int value) {
        write(() -> out.writeUInt32(field, value));
    }

    public void writeUInt64(long value, int field) {
        write(() -> out.writeUInt64(field, value));
    }

    /** The schema writes the message through a second stream; its bytes become the field. */
    public void writeMessage(int field, MessageLite message, Schema schema) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream nested = new CodedOutputStream(bytes);
        schema.writeTo(message, new ValueConverter(nested));
        nested.flush();
        write(() -> out.writeByteArray(field, bytes.toByteArray()));
    }
}
