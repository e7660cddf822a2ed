/*
 * Tests ValueConverter as the parser that turns plain Java maps, lists and values into Firestore
 * Value trees for set, merge-set and update writes. Helpers build ordered input maps and dotted
 * field paths and walk the parsed MapValue tree. Each test checks the resulting data, field mask
 * and transforms, or the exact IllegalArgumentException message for refused input. The converter
 * is bound to database p/d, and document references must match it.
 */
package app.firestore.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import api.ArrayRemoveFieldValue;
import api.ArrayUnionFieldValue;
import api.Blob;
import api.DeleteFieldValue;
import api.DocumentReference;
import api.FieldValue;
import api.GeoPoint;
import api.NumericIncrementFieldValue;
import api.ServerTimestampFieldValue;
import api.VectorValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.Timestamp;
import core.ParsedData;
import geo.LatLng;
import model.DatabaseId;
import model.FieldPath;
import mutation.ArrayRemoveOperation;
import mutation.ArrayUnionOperation;
import mutation.FieldMask;
import mutation.FieldTransform;
import mutation.NumericIncrementOperation;
import mutation.ServerTimestampOperation;
import proto.ArrayValue;
import proto.MapValue;
import proto.Value;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class FirestoreUserDataTest {
    private final DatabaseId database = new DatabaseId("p", "d");
    /**
     * Bound to p/d; a reference from any other database is refused, as the last test shows.
     */
    private final ValueConverter converter = new ValueConverter(database, 0);

    /**
     * A bean with getters only: the parser is expected to read getName as the field name and
     * isAdmin as the field admin.
     */
    public static class User {
        public String getName() {
            return "Ann";
        }

        public boolean isAdmin() {
            return true;
        }
    }

    /**
     * Keys and values alternate, so an odd count would index past the end. LinkedHashMap keeps
     * insertion order, which the transform-order assertions rely on, and Object keys allow the
     * non-String-key case.
     */
    private static Map<Object, Object> map(Object... keysAndValues) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static FieldPath path(String dotted) {
        // split takes a regex, so the dot is escaped; "a.b" becomes the segments a and b.
        return new FieldPath(Arrays.asList(dotted.split("\\.")));
    }

    private static Set<FieldPath> paths(String... dotted) {
        Set<FieldPath> set = new HashSet<>();
        for (String field : dotted) {
            set.add(path(field));
        }
        return set;
    }

    /** The value at a dotted path of a map Value. */
    private static Value at(Value value, String dotted) {
        // Each segment casts the current value's payload to MapValue, so a path through a non-map
        // throws ClassCastException, and an absent key yields null, which breaks the next step or
        // the caller.
        for (String segment : dotted.split("\\.")) {
            value = ((MapValue) value.value).fields.get(segment);
        }
        return value;
    }

    private static Object valueAt(ParsedData parsed, String dotted) {
        return at(parsed.data.value, dotted).value;
    }

    private static void assertRefused(String message, Runnable job) {
        // Fails unless the job throws IllegalArgumentException with exactly this message.
        assertEquals(message, assertThrows(IllegalArgumentException.class, job::run).getMessage());
    }

    @Test
    public void buildSetConvertsEveryType() {
        DocumentReference reference = new DocumentReference(new FirebaseFirestore(database), "users/u1");
        // One field per supported input kind, including a bean and a reference into the
        // converter's own database.
        ParsedData parsed = converter.buildSet(map("s", "x", "i", 1, "l", 2L, "d", 1.5, "b", true, "n", null,
                "m", map("k", "v"), "list", Arrays.asList(1, "a"), "date", new Date(1500),
                "ts", new time.Timestamp(7, 123456789), "geo", new GeoPoint(1, 2), "blob", new Blob(new byte[] {9}),
                "ref", reference, "vec", new VectorValue(new double[] {0.5}), "user", new User()));
        // A plain set carries no field mask and no transforms.
        assertNull(parsed.fieldMask);
        assertTrue(parsed.fieldTransforms.isEmpty());
        assertEquals("x", valueAt(parsed, "s"));
        // Integers are widened: int 1 parses to 1L, like the long 2.
        assertEquals(1L, valueAt(parsed, "i"));
        assertEquals(2L, valueAt(parsed, "l"));
        assertEquals(1.5, valueAt(parsed, "d"));
        assertEquals(true, valueAt(parsed, "b"));
        assertEquals(1, at(parsed.data.value, "n").typeCase());
        assertEquals("v", valueAt(parsed, "m.k"));
        List<Value> list = ((ArrayValue) valueAt(parsed, "list")).values;
        assertEquals(Arrays.asList(1L, "a"), Arrays.asList(list.get(0).value, list.get(1).value));
        // Date 1500 ms splits into 1 second and 500000000 nanoseconds.
        Timestamp date = (Timestamp) valueAt(parsed, "date");
        assertEquals(1L, date.getSeconds());
        assertEquals(500000000, date.getNanos());
        Timestamp timestamp = (Timestamp) valueAt(parsed, "ts");
        assertEquals(7L, timestamp.getSeconds());
        // 123456789 nanoseconds come back as 123456000, so precision below a microsecond is
        // dropped.
        assertEquals(123456000, timestamp.getNanos());
        LatLng geo = (LatLng) valueAt(parsed, "geo");
        assertEquals(2.0, geo.longitude, 0);
        assertArrayEquals(new byte[] {9}, (byte[]) valueAt(parsed, "blob"));
        // A reference is stored as the full resource name of database p/d followed by the document
        // path.
        assertEquals("projects/p/databases/d/documents/users/u1", valueAt(parsed, "ref"));
        // A vector becomes a map with a "__type__" marker and its numbers under "value".
        assertEquals("__vector__", valueAt(parsed, "vec.__type__"));
        assertEquals(0.5, ((ArrayValue) valueAt(parsed, "vec.value")).values.get(0).value);
        assertEquals("Ann", valueAt(parsed, "user.name"));
        assertEquals(true, valueAt(parsed, "user.admin"));
    }

    @Test
    public void buildMergeSetWithoutMaskTakesLeafPaths() {
        // Without a mask, the mask is every leaf path: the empty map e counts as a leaf, m
        // contributes m.b, and the delete sentinel x is included, while the server timestamp t
        // becomes a transform instead.
        ParsedData parsed = converter.buildMergeSet(map("a", 1, "e", map(), "m", map("b", 2),
                "x", new DeleteFieldValue(), "t", new ServerTimestampFieldValue()), null);
        assertEquals(paths("a", "e", "m.b", "x"), parsed.fieldMask.fields);
        assertEquals(path("t"), parsed.fieldTransforms.get(0).fieldPath);
    }

    @Test
    public void buildMergeSetWithMaskKeepsTransformsUnderIt() {
        FieldMask mask = new FieldMask(paths("a", "t"));
        ParsedData parsed = converter.buildMergeSet(map("a", 1, "b", 2,
                "t", new ServerTimestampFieldValue(), "u", new ServerTimestampFieldValue()), mask);
        // The given mask object is returned as is.
        assertSame(mask, parsed.fieldMask);
        // Only transforms whose path is in the mask survive: t is kept and u is dropped.
        assertEquals(1, parsed.fieldTransforms.size());
        assertEquals(path("t"), parsed.fieldTransforms.get(0).fieldPath);
        // b lies outside the mask but still appears in the parsed data.
        assertEquals(2L, valueAt(parsed, "b"));
        // Every mask path must occur in the input; x does not, so the call is refused.
        assertRefused("Field 'x' is specified in your field mask but not in your input data.",
                () -> converter.buildMergeSet(map("a", 1), new FieldMask(paths("x"))));
    }

    @Test
    public void buildUpdateSetsDottedPathsAndTopLevelDeletes() {
        // Update keys are dotted paths, so "a.b" sets b inside a; the delete on c enters the mask
        // but leaves no data.
        ParsedData parsed = converter.buildUpdate(map("a.b", 1, "c", new DeleteFieldValue()));
        // An update parse is expected to report kind 1.
        assertEquals(1, parsed.kind);
        assertEquals(1L, valueAt(parsed, "a.b"));
        assertEquals(paths("a.b", "c"), parsed.fieldMask.fields);
        assertEquals(Set.of("a"), ((MapValue) parsed.data.value.value).fields.keySet());
        // A delete nested inside a map value is refused, and the message names its full path a.b.
        assertRefused("Invalid data. FieldValue.delete() can only appear at the top level of your update data (found in field a.b)",
                () -> converter.buildUpdate(map("a", map("b", new DeleteFieldValue()))));
    }

    @Test
    public void sentinelsBecomeTransforms() {
        // Each sentinel becomes a transform and leaves no field in the data; the transforms follow
        // the map's insertion order t, u, r, i.
        ParsedData parsed = converter.buildSet(map("t", new ServerTimestampFieldValue(),
                "u", new ArrayUnionFieldValue(Arrays.asList(1)), "r", new ArrayRemoveFieldValue(Arrays.asList(2)),
                "i", new NumericIncrementFieldValue(3)));
        assertTrue(((MapValue) parsed.data.value.value).fields.isEmpty());
        List<FieldTransform> transforms = parsed.fieldTransforms;
        assertEquals(Arrays.asList(path("t"), path("u"), path("r"), path("i")),
                Arrays.asList(transforms.get(0).fieldPath, transforms.get(1).fieldPath, transforms.get(2).fieldPath, transforms.get(3).fieldPath));
        // The server-timestamp operation is a shared singleton; the union, remove and increment
        // operands are parsed into Values, widening 1, 2 and 3 to longs.
        assertSame(ServerTimestampOperation.INSTANCE, transforms.get(0).operation);
        assertEquals(1L, ((Value) ((ArrayUnionOperation) transforms.get(1).operation).elements.get(0)).value);
        assertEquals(2L, ((Value) ((ArrayRemoveOperation) transforms.get(2).operation).elements.get(0)).value);
        assertEquals(3L, ((NumericIncrementOperation) transforms.get(3).operation).operand.value);
    }

    @Test
    public void sentinelsRefusedOutOfPlace() {
        // Sentinels are refused inside arrays, as bare arguments, and, for delete, in a plain set;
        // each message names the sentinel's method name.
        assertRefused("Invalid data. FieldValue.serverTimestamp() is not currently supported inside arrays",
                () -> converter.buildSet(map("l", Arrays.asList(new ServerTimestampFieldValue()))));
        assertRefused("Invalid data. FieldValue.serverTimestamp() can only be used with set() and update()",
                () -> converter.parseArgument(new ServerTimestampFieldValue(), false));
        assertRefused("Invalid data. FieldValue.delete() can only be used with update() and set() with SetOptions.merge() (found in field a)",
                () -> converter.buildSet(map("a", new DeleteFieldValue())));
        // A FieldValue subclass the parser does not recognize ends in AssertionError rather than
        // IllegalArgumentException.
        FieldValue unknown = new FieldValue() {
            @Override
            public String methodName() {
                return "FieldValue.unknown";
            }
        };
        assertThrows(AssertionError.class, () -> converter.buildSet(map("a", unknown)));
    }

    @Test
    public void argumentsAndLists() {
        // A bare argument parses like a field value, and a list becomes an ArrayValue of its
        // elements.
        assertEquals("x", converter.parseArgument("x", false).value);
        assertEquals(2, ((ArrayValue) converter.parseArgument(Arrays.asList(1, 2), false).value).values.size());
        // parseList returns the parsed Value for each element, in order.
        List<?> parsed = converter.parseList(Arrays.asList(1, "a"));
        assertEquals("a", ((Value) parsed.get(1)).value);
        List<?> nested = Arrays.asList(Arrays.asList(1));
        // With the flag true, a nested list is accepted and gives type case 10; with false, it is
        // refused.
        assertEquals(10, converter.parseArgument(nested, true).typeCase());
        assertRefused("Invalid data. Nested arrays are not supported", () -> converter.parseArgument(nested, false));
    }

    @Test
    public void refusedInput() {
        // Refused inputs are non-String keys, Java arrays, unsupported classes, empty or
        // double-underscore-wrapped field names and foreign references; every message except the
        // key case ends with the field in question.
        assertRefused("Invalid data. Non-String Map key (1) is not allowed", () -> converter.buildSet(map(1, "a")));
        assertRefused("Invalid data. Arrays are not supported; use a List instead (found in field a)",
                () -> converter.buildSet(map("a", new int[] {1})));
        assertRefused("Invalid data. Unsupported type: java.lang.Object (found in field a)",
                () -> converter.buildSet(map("a", new Object())));
        // The empty key makes the message end with an empty field name.
        assertRefused("Invalid data. Document fields must not be empty (found in field )",
                () -> converter.buildSet(map("", 1)));
        assertRefused("Invalid data. Document fields cannot begin and end with \"__\" (found in field __a__)",
                () -> converter.buildSet(map("__a__", 1)));
        DocumentReference other = new DocumentReference(new FirebaseFirestore(new DatabaseId("q", "d")), "users/u1");
        assertRefused("Invalid data. Document reference is for database q/d but should be for database p/d (found in field r)",
                () -> converter.buildSet(map("r", other)));
    }
}
