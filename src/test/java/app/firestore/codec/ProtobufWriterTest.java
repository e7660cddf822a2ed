/*
 * Writes one field of each protobuf kind through a ValueConverter wrapping a CodedOutputStream,
 * then reads the bytes back with protobuf's CodedInputStream to check every tag and value in
 * order. Some writer methods take the field number first and others take the value first, as the
 * calls show. Nested groups and messages are written through a Schema that writes the message's
 * number as field 1.
 */
package app.firestore.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.MessageLite;
import androidx.datastore.preferences.protobuf.Schema;
import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class ProtobufWriterTest {
    static class Message implements MessageLite {
        final int number;

        Message(int number) {
            this.number = number;
        }
    }

    private static void assertTag(CodedInputStream in, int field, int wireType) throws IOException {
        // A tag is the field number shifted left three bits with the wire type in the low bits;
        // for example, field 16 as a start group is 16 << 3 | 3 = 131.
        assertEquals(field << 3 | wireType, in.readTag());
    }

    @Test
    public void writesEveryFieldKind() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = new CodedOutputStream(bytes);
        ValueConverter writer = new ValueConverter(output);
        // The bit patterns are compared raw, so the double and the float must pass through with
        // their bits unchanged.
        long doubleBits = 0x7ff8000000000123L;
        int floatBits = 0x7fc00123;
        Schema schema = (message, nested) -> nested.writeInt32(1, ((Message) message).number);
        writer.writeBool(1, true);
        writer.writeBytes(2, new ByteString(new byte[] {7, 8}));
        writer.writeDouble(3, Double.longBitsToDouble(doubleBits));
        writer.writeFloat(Float.intBitsToFloat(floatBits), 4);
        // Negative int32 and int64 values are written as plain varints and read back as -1 and -2.
        writer.writeInt32(5, -1);
        writer.writeInt64(-2L, 6);
        // The raw variants are read back as unsigned: -3 returns as the same 32 bits, and 1 << 40
        // needs a 64-bit varint.
        writer.writeInt32Raw(7, -3);
        writer.writeInt64Raw(1L << 40, 8);
        // sint32 uses zigzag coding, so -3 becomes (-3 << 1) ^ (-3 >> 31) = 5, which is why field
        // 9 reads 5 as an unsigned varint.
        writer.writeSInt32(9, -3);
        writer.writeSInt64(-4L, 10);
        writer.writeFixed32(11, 5);
        writer.writeFixed64(6L, 12);
        writer.writeSFixed32(13, -7);
        writer.writeSFixed64(-8L, 14);
        writer.writeEnum(15, 2);
        writer.writeGroup(16, schema, new Message(9));
        writer.writeMessage(17, schema, new Message(10));
        // Flushing makes every written byte reach the byte array before it is read.
        output.flush();

        CodedInputStream in = CodedInputStream.newInstance(bytes.toByteArray());
        assertTag(in, 1, 0);
        assertTrue(in.readBool());
        assertTag(in, 2, 2);
        assertArrayEquals(new byte[] {7, 8}, in.readByteArray());
        assertTag(in, 3, 1);
        assertEquals(doubleBits, in.readFixed64());
        assertTag(in, 4, 5);
        assertEquals(floatBits, in.readFixed32());
        assertTag(in, 5, 0);
        assertEquals(-1, in.readInt32());
        assertTag(in, 6, 0);
        assertEquals(-2L, in.readInt64());
        assertTag(in, 7, 0);
        assertEquals(-3, in.readUInt32());
        assertTag(in, 8, 0);
        assertEquals(1L << 40, in.readUInt64());
        assertTag(in, 9, 0);
        assertEquals(5, in.readUInt32());
        assertTag(in, 10, 0);
        assertEquals(-4L, in.readSInt64());
        assertTag(in, 11, 5);
        assertEquals(5, in.readFixed32());
        assertTag(in, 12, 1);
        assertEquals(6L, in.readFixed64());
        assertTag(in, 13, 5);
        assertEquals(-7, in.readSFixed32());
        assertTag(in, 14, 1);
        assertEquals(-8L, in.readSFixed64());
        assertTag(in, 15, 0);
        assertEquals(2, in.readEnum());
        // A group is bracketed by start (3) and end (4) tags with the nested field between them,
        // whereas a message is length-delimited bytes parsed separately.
        assertTag(in, 16, 3);
        assertTag(in, 1, 0);
        assertEquals(9, in.readInt32());
        assertTag(in, 16, 4);
        assertTag(in, 17, 2);
        CodedInputStream nested = CodedInputStream.newInstance(in.readByteArray());
        assertTag(nested, 1, 0);
        assertEquals(10, nested.readInt32());
        // Both the nested bytes and the whole stream must be fully consumed, so no extra bytes
        // were written.
        assertTrue(nested.isAtEnd());
        assertTrue(in.isAtEnd());
    }
}
