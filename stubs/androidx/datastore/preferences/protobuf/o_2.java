// Stand-in for the datastore's copy of protobuf's CodedOutputStream; hands on to protobuf-javalite's.
package androidx.datastore.preferences.protobuf;

import app.firestore.codec.ValueConverter;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class o_2 {
    private final CodedOutputStream out;
    /** The converter writing through this stream. */
    public ValueConverter c;

    public o_2(OutputStream stream) {
        this.out = CodedOutputStream.newInstance(stream);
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

    public void D(int field, boolean value) {
        write(() -> out.writeBool(field, value));
    }

    public void F(int field, g_2 value) {
        write(() -> out.writeByteArray(field, value.bytes));
    }

    public void J(long value, int field) {
        write(() -> out.writeFixed64(field, value));
    }

    public void L(int field, int value) {
        write(() -> out.writeInt32(field, value));
    }

    public void H(int field, int value) {
        write(() -> out.writeFixed32(field, value));
    }

    public void R(int field, int wireType) {
        write(() -> out.writeTag(field, wireType));
    }

    public void S(int field, int value) {
        write(() -> out.writeUInt32(field, value));
    }

    public void U(long value, int field) {
        write(() -> out.writeUInt64(field, value));
    }

    /** The schema writes the message through a second stream; its bytes become the field. */
    public void N(int field, a_2 message, a0_2 schema) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        o_2 nested = new o_2(bytes);
        schema.h(message, new ValueConverter(nested));
        nested.flush();
        write(() -> out.writeByteArray(field, bytes.toByteArray()));
    }
}
