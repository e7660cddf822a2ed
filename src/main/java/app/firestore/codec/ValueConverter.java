/*
 * Converts application data into Firestore protobuf values for set, merge-set, update and argument
 * parsing, with parseValue walking maps and lists recursively while a ParseAccumulator collects
 * field-mask paths and field transforms. The same class also covers protobuf field writing,
 * cascading-menu hover timing, profile-install result logging, default port lookup, font matching
 * and typeface creation, header formatting, text encoding, a compare-and-set store state, a
 * collection-parent index and localized string lookup. Each of these keeps its state in payload
 * and casts it to the type it needs, so a method must only be called on an instance built by the
 * matching constructor. buildSet, buildMergeSet, buildUpdate and parseArgument each start a fresh
 * accumulator, so no parse state carries over between calls.
 */
package app.firestore.codec;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.Schema;
import androidx.profileinstaller.ProfileInstallReceiver;

import api.ArrayRemoveFieldValue;
import api.ArrayUnionFieldValue;
import api.Blob;
import api.DeleteFieldValue;
import api.DocumentReference;
import api.FieldValue;
import api.GeoPoint;
import api.NumericIncrementFieldValue;
import api.ServerTimestampFieldValue;
import api.UserFieldPath;
import api.VectorValue;

import channel.ChannelListener;

import checks.Checks;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.F_2;

import compat.FontFiles;
import compat.IntEnums;

import core.DataSource;
import core.DelegateHolder;
import core.ParsedData;
import core.SecurityTypeNames;

import embedding.Messenger;
import embedding.Reply;

import encoding.EncoderContext;
import encoding.EncoderSettings;

import errors.UnmatchedBranchException;

import events.ChannelEvent;

import flow.AtomicStateFlow;
import flow.MutableFlow;

import flowsupport.Symbols;

import fontmatch.FontInfoStyleExtractor;
import fontmatch.FontRequestCallback;

import fontres.FontFamilyEntry;
import fontres.FontFileEntry;

import fonts.FontInfo;

import fontstyle.ResourceStyleExtractor;

import geo.LatLng;

import http.HeadersBuilder;

import info.LookupResult;

import localization.LocalizationPlugin;

import mapping.MappingPath;
import mapping.PlainTypeMapper;

import menu.CascadingPopup;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.MenuRunnable;
import menu.ShowingMenu;

import messages.ChannelMessage;

import messaging.BinaryMessageHandler;
import messaging.JsonMessageCodec;
import messaging.MessageDecoder;

import model.DatabaseId;
import model.FieldPath;
import model.InitialValues;
import model.ObjectValue;
import model.ResourcePath;
import model.ValueConstants;

import mutation.ArrayRemoveOperation;
import mutation.ArrayUnionOperation;
import mutation.FieldMask;
import mutation.FieldTransform;
import mutation.NumericIncrementOperation;
import mutation.ServerTimestampOperation;
import mutation.TransformOperation;

import net.PortProvider;

import parse.ParseContext;

import profile.InstallCallback;

import proto.ArrayValue;
import proto.ArrayValueBuilder;
import proto.Assert;
import proto.MapValue;
import proto.MapValueBuilder;
import proto.Value;
import proto.ValueBuilder;

import state.DataState;
import state.FailedState;
import state.FinalState;
import state.StoreState;
import state.UninitializedState;

import support.MenuHoverListener;
import support.MessageChannel;
import support.ParseAccumulator;
import support.PopupHost;

import time.Timestamp;

import transport.TransportConfig;

import typeface.StyleExtractor;
import typeface.TypefaceCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ValueConverter
implements MenuHoverListener,
InstallCallback,
PortProvider,
BinaryMessageHandler,
FontRequestCallback,
ChannelListener {
    /**
     * Volatile, so a value written by one thread is seen by reads on other threads.
     */
    public static volatile ValueConverter instance;
    /** Selects which of the merged roles this instance plays. */
    public int kind;
    /**
     * Holds the state for the role chosen by kind. Every method casts it to a fixed type, so
     * calling a method meant for another role fails with a ClassCastException.
     */
    public Object payload;

    /**
     * Chooses payload's initial container from kind. Kind 10 leaves payload null, and any kind not
     * listed gets an empty HashSet.
     */
    public ValueConverter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                this.payload = new ConcurrentHashMap<>();
                return;
            }
            case 6: {
                this.payload = new AtomicStateFlow(UninitializedState.INSTANCE);
                return;
            }
            case 10: {
                return;
            }
            case 18: {
                this.payload = new HashMap<>();
                return;
            }
            case 19: {
                this.payload = InitialValues.DEFAULT;
                return;
            }
            case 27: {
                this.payload = new ThreadLocal<>();
                return;
            }
        }
        this.payload = new HashSet<>();
    }

    /**
     * Microsecond truncation by integer division, e.g. 123456789 ns becomes 123456 * 1000 =
     * 123456000 ns; seconds are copied unchanged.
     */
    public static Value buildTimestamp(Timestamp timestamp) {
        // Truncate to microsecond precision.
        int nanos = timestamp.nanoseconds / 1000 * 1000;
        ValueBuilder builder = Value.newBuilder();
        com.google.protobuf.Timestamp.Builder timestampBuilder = com.google.protobuf.Timestamp.newBuilder();
        timestampBuilder.setSeconds(timestamp.seconds);
        timestampBuilder.setNanos(nanos);
        builder.setTimestampBuilder(timestampBuilder);
        return (Value) builder.build();
    }

    /**
     * Scores each candidate as twice its weight distance plus one for an italic mismatch, and
     * keeps the lowest. Bit 1 of style asks for weight 700 and bit 2 for italic. For style 3, a
     * weight-600 upright font scores 100 * 2 + 1 = 201 and a weight-700 italic font scores 0.
     * Because the comparison is strict, the first of equal scores wins. An empty array returns
     * null.
     */
    public static Object pickBestMatch(Object[] candidates, int style, StyleExtractor extractor) {
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object candidate : candidates) {
            int score = Math.abs(extractor.weight(candidate) - targetWeight) * 2 + (extractor.isItalic(candidate) == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * All elements share one Argument accumulator and are parsed with a null path and arrayElement
     * set. A FieldValue element therefore throws, from either the write check or the null-path
     * check in parseValue, and a nested List element throws "Nested arrays are not supported".
     */
    public final ArrayList parseList(List list) {
        ParseAccumulator accumulator = new ParseAccumulator(DataSource.Argument);
        ArrayList parsed = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            Object element = list.get(i);
            parsed.add(parseObjectData(element, new ParseContext(accumulator, null, true)));
        }
        return parsed;
    }

    /**
     * Branch order matters: maps and FieldValues return before the current path is added to the
     * field mask, so a non-empty map records only its leaf paths and a transform records no mask
     * entry. A null return means the value became a transform and must not be stored as data.
     */
    public final Value parseValue(Object input, ParseContext context) {
        boolean isMap = input instanceof Map;
        ParseAccumulator accumulator = context.accumulator;
        if (isMap) {
            Map map = (Map) input;
            ValueBuilder builder;
            // An empty map has no leaves, so its own path goes into the mask, letting a merge
            // write the empty map instead of skipping it.
            if (map.isEmpty()) {
                FieldPath path = context.path;
                if (path != null && !path.isEmpty()) {
                    context.addToFieldMask(path);
                }
                builder = Value.newBuilder();
                builder.setMapValue(MapValue.empty());
            } else {
                MapValueBuilder mapBuilder = MapValue.newBuilder();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Keys are checked before any cast, so a non-String key gives a parse error
                    // instead of a ClassCastException.
                    if (!(entry.getKey() instanceof String)) {
                        throw context.createError(String.format("Non-String Map key (%s) is not allowed", entry.getKey()));
                    }
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    FieldPath path = context.path;
                    // With no path, as happens inside arrays, children also get a null path, so
                    // nothing under an array is added to the mask.
                    FieldPath childPath = path == null ? null : (FieldPath) path.append(key);
                    ParseContext childContext = new ParseContext(accumulator, childPath, false);
                    childContext.validatePathSegment(key);
                    Value parsed = parseValue(value, childContext);
                    // Children that became transforms return null and are left out of the map, so
                    // a map holding only transforms parses to an empty map value.
                    if (parsed != null) {
                        mapBuilder.putField(parsed, key);
                    }
                }
                builder = Value.newBuilder();
                builder.setMapValueBuilder(mapBuilder);
            }
            return (Value) builder.build();
        }
        if (input instanceof FieldValue) {
            FieldValue fieldValue = (FieldValue) input;
            if (!context.isWrite()) {
                throw context.createError(fieldValue.methodName().concat("() can only be used with set() and update()"));
            }
            FieldPath path = context.path;
            if (path == null) {
                throw context.createError(fieldValue.methodName().concat("() is not currently supported inside arrays"));
            }
            // Delete is only legal in a merge set, where it only marks the path in the mask. In an
            // update, top-level deletes are handled by buildUpdate before parsing, so reaching
            // here means the delete is nested and is rejected.
            if (fieldValue instanceof DeleteFieldValue) {
                if (accumulator.dataSource != DataSource.MergeSet) {
                    if (accumulator.dataSource == DataSource.Update) {
                        // Guards the internal rule that an update delete reaching this point sits
                        // below the top level.
                        Assert.hardAssert("FieldValue.delete() at the top level should have already been handled.",
                                path.segments.size() > 0);
                        throw context.createError("FieldValue.delete() can only appear at the top level of your update data");
                    }
                    throw context.createError("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
                }
                context.addToFieldMask(path);
            } else if (fieldValue instanceof ServerTimestampFieldValue) {
                context.addToFieldTransforms(path, ServerTimestampOperation.INSTANCE);
            } else {
                TransformOperation operation;
                if (fieldValue instanceof ArrayUnionFieldValue) {
                    ArrayList list = parseList(((ArrayUnionFieldValue) fieldValue).elements);
                    operation = new ArrayUnionOperation(list);
                } else if (fieldValue instanceof ArrayRemoveFieldValue) {
                    ArrayList list = parseList(((ArrayRemoveFieldValue) fieldValue).elements);
                    operation = new ArrayRemoveOperation(list);
                } else {
                    // The known FieldValue subclasses are delete, server timestamp, array union,
                    // array remove and numeric increment; any other subclass fails the assertion.
                    if (!(fieldValue instanceof NumericIncrementFieldValue)) {
                        Assert.fail("Unknown FieldValue type: %s", fieldValue == null ? "null" : fieldValue.getClass().getName());
                        throw null;
                    }
                    // The increment operand is parsed as a plain argument with nested arrays
                    // disallowed; parseArgument asserts it produced a value and no transforms.
                    Value operand = parseArgument(((NumericIncrementFieldValue) fieldValue).operand, false);
                    operation = new NumericIncrementOperation(operand);
                }
                context.addToFieldTransforms(path, operation);
            }
            return null;
        }
        FieldPath currentPath = context.path;
        if (currentPath != null) {
            context.addToFieldMask(currentPath);
        }
        if (input instanceof List) {
            // A list directly inside an array element is rejected unless the accumulator was
            // created for an ArrayArgument, which is the only source allowing nested lists.
            if (context.arrayElement && accumulator.dataSource != DataSource.ArrayArgument) {
                throw context.createError("Nested arrays are not supported");
            }
            List list = (List) input;
            ArrayValueBuilder arrayBuilder = ArrayValue.newBuilder();
            for (Object element : list) {
                // Elements get a null path, which keeps them out of the field mask and makes any
                // FieldValue inside an array throw.
                Value parsed = parseValue(element, new ParseContext(accumulator, null, true));
                // A null result is stored as an explicit null value so the array keeps one entry
                // per input element.
                if (parsed == null) {
                    com.google.protobuf.D_2 nullBuilder = Value.newBuilder();
                    nullBuilder.copyOnWrite();
                    Value.clearToNull((Value) nullBuilder.instance);
                    parsed = (Value) nullBuilder.build();
                }
                arrayBuilder.copyOnWrite();
                ArrayValue.addValue((ArrayValue) arrayBuilder.instance, parsed);
            }
            ValueBuilder builder = Value.newBuilder();
            builder.setArrayBuilder(arrayBuilder);
            return (Value) builder.build();
        }
        F_2 built;
        if (input == null) {
            com.google.protobuf.D_2 nullBuilder = Value.newBuilder();
            nullBuilder.copyOnWrite();
            Value.clearToNull((Value) nullBuilder.instance);
            built = nullBuilder.build();
        } else {
            ValueBuilder builder;
            // Integer and Long both become integer values; Float is widened to double below.
            if (input instanceof Integer) {
                builder = Value.newBuilder();
                builder.setInteger(((Integer) input).intValue());
            } else if (input instanceof Long) {
                builder = Value.newBuilder();
                builder.setInteger((Long) input);
            } else if (input instanceof Float) {
                builder = Value.newBuilder();
                builder.setDouble(((Float) input).doubleValue());
            } else if (input instanceof Double) {
                builder = Value.newBuilder();
                builder.setDouble((Double) input);
            } else if (input instanceof Boolean) {
                builder = Value.newBuilder();
                boolean booleanValue = (Boolean) input;
                builder.copyOnWrite();
                Value.setBoolean((Value) builder.instance, booleanValue);
            } else if (input instanceof String) {
                builder = Value.newBuilder();
                builder.setString((String) input);
            } else if (input instanceof Date) {
                // A Date is wrapped in a Timestamp first, so both paths share buildTimestamp's
                // microsecond truncation.
                return buildTimestamp(new Timestamp((Date) input));
            } else if (input instanceof Timestamp) {
                return buildTimestamp((Timestamp) input);
            } else if (input instanceof GeoPoint) {
                GeoPoint geoPoint = (GeoPoint) input;
                builder = Value.newBuilder();
                com.google.protobuf.D_2 latLngBuilder = LatLng.newBuilder();
                latLngBuilder.copyOnWrite();
                LatLng.setLatitude((LatLng) latLngBuilder.instance, geoPoint.latitude);
                latLngBuilder.copyOnWrite();
                LatLng.setLongitude((LatLng) latLngBuilder.instance, geoPoint.longitude);
                builder.copyOnWrite();
                Value.setGeoPoint((Value) builder.instance, (LatLng) latLngBuilder.build());
            } else if (input instanceof Blob) {
                builder = Value.newBuilder();
                Blob blob = (Blob) input;
                builder.copyOnWrite();
                Value.setBytes((Value) builder.instance, blob.bytes);
            } else if (input instanceof DocumentReference) {
                // Here payload must be the DatabaseId of this converter. A reference with a
                // firestore instance must name the same database; a reference without one skips
                // the check.
                DocumentReference reference = (DocumentReference) input;
                FirebaseFirestore firestore = reference.firestore;
                if (firestore != null) {
                    DatabaseId expected = (DatabaseId) payload;
                    DatabaseId actual = firestore.databaseId;
                    if (!actual.equals(expected)) {
                        DatabaseId own = (DatabaseId) payload;
                        String projectId = own.projectId;
                        throw context.createError("Document reference is for database " + actual.projectId + "/" + actual.databaseName
                                + " but should be for database " + projectId + "/" + own.databaseName);
                    }
                }
                builder = Value.newBuilder();
                DatabaseId own = (DatabaseId) payload;
                String projectId = own.projectId;
                String documentPath = reference.getPath();
                // For project p, database d and path users/alice the reference becomes
                // projects/p/databases/d/documents/users/alice.
                String resourceName = "projects/" + projectId + "/databases/" + own.databaseName + "/documents/" + documentPath;
                builder.copyOnWrite();
                Value.setReference((Value) builder.instance, resourceName);
            } else if (input instanceof VectorValue) {
                // Encoded as a map holding "__type__" set to the vector type constant and "value"
                // set to an array of doubles. putField takes the value first and the key second.
                VectorValue vector = (VectorValue) input;
                MapValueBuilder mapBuilder = MapValue.newBuilder();
                mapBuilder.putField(ValueConstants.VECTOR_TYPE, "__type__");
                double[] values = vector.values;
                ArrayList list = new ArrayList<>(values.length);
                for (int index = 0; index < values.length; index++) {
                    list.add(index, Double.valueOf(values[index]));
                }
                // The double list is parsed with the same context, so it goes through the array
                // branch and its element checks.
                mapBuilder.putField(parseValue(list, context), "value");
                ValueBuilder vectorBuilder = Value.newBuilder();
                vectorBuilder.setMapValueBuilder(mapBuilder);
                return (Value) vectorBuilder.build();
            } else {
                // Java arrays get their own message pointing to List; every other unknown class
                // reports its name.
                if (!input.getClass().isArray()) {
                    throw context.createError("Unsupported type: ".concat(input.getClass().getName()));
                }
                throw context.createError("Arrays are not supported; use a List instead");
            }
            built = builder.build();
        }
        return (Value) built;
    }

    /**
     * Parses the whole map as a merge set. With an explicit mask, every mask field must be a
     * prefix of some parsed leaf or transform path, and only transforms under a mask field are
     * kept. The data itself is not trimmed to the mask. For mask {a} and data {a: {b: 1}, c: 2},
     * field a is a prefix of a.b so it passes, and a transform at c would be dropped.
     */
    public final ParsedData buildMergeSet(Map map, FieldMask fieldMask) {
        DataSource source = DataSource.MergeSet;
        ParseAccumulator accumulator = new ParseAccumulator(source);
        ObjectValue data = parseMapData(map, accumulator.rootContext());
        if (fieldMask != null) {
            Set<FieldPath> maskFields = fieldMask.fields;
            outer: for (FieldPath field : maskFields) {
                for (FieldPath parsedField : accumulator.fieldMask) {
                    if (field.isPrefixOf(parsedField)) {
                        continue outer;
                    }
                }
                for (FieldTransform transform : accumulator.fieldTransforms) {
                    if (field.isPrefixOf(transform.fieldPath)) {
                        continue outer;
                    }
                }
                // Thrown on the first mask field that matches nothing in the input, e.g. mask {x}
                // with data {a: 1}.
                String message = "Field '" + field.canonicalString() + "' is specified in your field mask but not in your input data.";
                throw new IllegalArgumentException(message);
            }
            ArrayList list = new ArrayList<>();
            for (FieldTransform transform : accumulator.fieldTransforms) {
                FieldPath transformPath = transform.fieldPath;
                for (FieldPath field : maskFields) {
                    if (field.isPrefixOf(transformPath)) {
                        list.add(transform);
                        break;
                    }
                }
            }
            List transforms = Collections.unmodifiableList(list);
            return new ParsedData(data, fieldMask, transforms, 0);
        }
        // Without an explicit mask, the mask is every path the parse recorded, which includes
        // empty-map paths and delete paths.
        FieldMask parsedMask = new FieldMask(accumulator.fieldMask);
        List transforms = Collections.unmodifiableList(accumulator.fieldTransforms);
        return new ParsedData(data, parsedMask, transforms, 0);
    }

    /**
     * allowArrays selects ArrayArgument, which lifts the nested-array check in parseValue. The
     * assertions rely on argument parsing rejecting FieldValues, so a parsed value is always
     * present and no transform is recorded.
     */
    public final Value parseArgument(Object input, boolean allowArrays) {
        ParseAccumulator accumulator = new ParseAccumulator(allowArrays ? DataSource.ArrayArgument : DataSource.Argument);
        Value parsed = parseObjectData(input, accumulator.rootContext());
        Assert.hardAssert("Parsed data should not be null.", parsed != null);
        Assert.hardAssert("Field transforms should have been disallowed.", accumulator.fieldTransforms.isEmpty());
        return parsed;
    }

    /**
     * A plain set carries no field mask, only the transforms found while parsing.
     */
    public final ParsedData buildSet(Map map) {
        ParseAccumulator accumulator = new ParseAccumulator(DataSource.Set);
        ObjectValue data = parseMapData(map, accumulator.rootContext());
        return new ParsedData(data, null, Collections.unmodifiableList(accumulator.fieldTransforms), 0);
    }

    /**
     * Each key is a dot-separated path, so "a.b" writes nested field b of a without replacing the
     * rest of a. Top-level deletes only add the path to the mask, with no data. Keys must be
     * Strings or the cast throws. buildUpdate passes 1 as the last ParsedData argument where the
     * set builders pass 0.
     */
    public final ParsedData buildUpdate(Map map) {
        DataSource source = DataSource.Update;
        ParseAccumulator accumulator = new ParseAccumulator(source);
        ParseContext context = accumulator.rootContext();
        ObjectValue data = new ObjectValue();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            UserFieldPath userPath = UserFieldPath.fromDotSeparatedPath((String) entry.getKey());
            Object value = entry.getValue();
            boolean isDelete = value instanceof DeleteFieldValue;
            FieldPath path = userPath.internalPath;
            if (isDelete) {
                context.addToFieldMask(path);
                continue;
            }
            // The child context carries the full path so nested values and transforms are recorded
            // under it.
            Value parsed = parseObjectData(value, context.childContext(path));
            // A null result means the value became a transform; its path is then kept out of the
            // mask and data, and the transform alone carries it.
            if (parsed != null) {
                context.addToFieldMask(path);
                data.set(path, parsed);
            }
        }
        FieldMask fieldMask = new FieldMask(accumulator.fieldMask);
        List transforms = Collections.unmodifiableList(accumulator.fieldTransforms);
        return new ParsedData(data, fieldMask, transforms, 1);
    }

    /**
     * Compare-and-set loop over payload's state flow. A failed or uninitialized state is always
     * replaced; a data state is replaced only by a newer version; a final state is kept. A stored
     * null, or any other state type, throws UnmatchedBranchException. If the current state is data
     * version 3 and newState has version 2, the loop writes version 3 back unchanged. The loop
     * retries when another thread changes the state between the read and the compare-and-set.
     */
    public final void updateState(StoreState newState) {
        Checks.checkNotNullParameter(newState, "newState");
        MutableFlow flow = (MutableFlow) payload;
        AtomicStateFlow stateFlow;
        Object update;
        Object current;
        do {
            stateFlow = (AtomicStateFlow) flow;
            update = Symbols.NULL;
            // The flow stores Symbols.NULL in place of null, so the sentinel is turned into null
            // here and back into the sentinel before the compare-and-set.
            current = AtomicStateFlow.STATE.get(stateFlow);
            if (current == update) {
                current = null;
            }
            StoreState next = (StoreState) current;
            if (!(next instanceof FailedState) && !Checks.areEqual(next, UninitializedState.INSTANCE)) {
                if (!(next instanceof DataState)) {
                    if (!(next instanceof FinalState)) {
                        throw new UnmatchedBranchException();
                    }
                } else {
                    int version = next.version;
                    if (newState.version > version) {
                        next = newState;
                    }
                }
            } else {
                next = newState;
            }
            if (current == null) {
                current = update;
            }
            if (next != null) {
                update = next;
            }
        } while (!stateFlow.compareAndSetState(current, update));
    }

    /**
     * The write methods below pass through to the CodedOutputStream in payload. Some take the
     * field number first and others the value first, so the order must be checked at each call.
     */
    public final void writeBool(int fieldNumber, boolean value) {
        ((CodedOutputStream) payload).writeBool(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, androidx.datastore.preferences.protobuf.ByteString value) {
        ((CodedOutputStream) payload).writeBytes(fieldNumber, value);
    }

    /**
     * A double is written as its raw 64-bit IEEE pattern as a fixed64 field, so NaN payload bits
     * are kept.
     */
    public final void writeDouble(int fieldNumber, double value) {
        CodedOutputStream output = (CodedOutputStream) payload;
        output.writeFixed64(Double.doubleToRawLongBits(value), fieldNumber);
    }

    public final void writeInt32(int fieldNumber, int value) {
        ((CodedOutputStream) payload).writeInt32(fieldNumber, value);
    }

    public final void writeFixed32(int fieldNumber, int value) {
        ((CodedOutputStream) payload).writeFixed32(fieldNumber, value);
    }

    public final void writeFixed64(long value, int fieldNumber) {
        ((CodedOutputStream) payload).writeFixed64(value, fieldNumber);
    }

    /**
     * A float is written as its raw 32-bit IEEE pattern as a fixed32 field.
     */
    public final void writeFloat(float value, int fieldNumber) {
        CodedOutputStream output = (CodedOutputStream) payload;
        output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    /**
     * A group is framed by a start tag with wire type 3 and an end tag with wire type 4 using the
     * same field number. The body is written through output.wrapper, which the CodedOutputStream
     * constructor sets to this instance.
     */
    public final void writeGroup(int fieldNumber, Schema schema, Object value) {
        CodedOutputStream output = (CodedOutputStream) payload;
        androidx.datastore.preferences.protobuf.MessageLite message = (androidx.datastore.preferences.protobuf.MessageLite) value;
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Enums use the int32 varint encoding.
     */
    public final void writeEnum(int fieldNumber, int value) {
        ((CodedOutputStream) payload).writeInt32(fieldNumber, value);
    }

    /**
     * An int64 is written through the unsigned varint writer, which gives the same bytes for the
     * two's-complement value.
     */
    public final void writeInt64(long value, int fieldNumber) {
        ((CodedOutputStream) payload).writeUInt64(value, fieldNumber);
    }

    public final void writeMessage(int fieldNumber, Schema schema, Object value) {
        ((CodedOutputStream) payload).writeMessage(fieldNumber, (androidx.datastore.preferences.protobuf.MessageLite) value, schema);
    }

    public final void writeSFixed32(int fieldNumber, int value) {
        ((CodedOutputStream) payload).writeFixed32(fieldNumber, value);
    }

    public final void writeSFixed64(long value, int fieldNumber) {
        ((CodedOutputStream) payload).writeFixed64(value, fieldNumber);
    }

    /**
     * Examples: 0 becomes 0, -1 becomes (-1) ^ (-2) = 1, 1 becomes 2 and -2 becomes 3, so small
     * magnitudes of either sign give short varints.
     */
    public final void writeSInt32(int fieldNumber, int value) {
        // ZigZag encoding.
        ((CodedOutputStream) payload).writeUInt32(fieldNumber, value >> 31 ^ value << 1);
    }

    /**
     * Same mapping as the 32-bit form with a 63-bit shift, so -1 becomes 1 and 1 becomes 2.
     */
    public final void writeSInt64(long value, int fieldNumber) {
        // ZigZag encoding.
        ((CodedOutputStream) payload).writeUInt64(value >> 63 ^ value << 1, fieldNumber);
    }

    /**
     * Writes the value as an unsigned varint without zigzag mapping.
     */
    public final void writeInt32Raw(int fieldNumber, int value) {
        ((CodedOutputStream) payload).writeUInt32(fieldNumber, value);
    }

    public final void writeInt64Raw(long value, int fieldNumber) {
        ((CodedOutputStream) payload).writeUInt64(value, fieldNumber);
    }

    /**
     * The channel and font methods forward to the object returned by the DelegateHolder in
     * payload.
     */
    @Override
    public final void setSessionId(int sessionId) {
        ((DelegateHolder) payload).delegate().setSessionId(sessionId);
    }

    /**
     * Clears every pending callback on the popup handler, since a null token matches all, then
     * finds the hovered menu among the showing menus. If it is not shown, nothing is scheduled.
     * Otherwise the menu after it, or null if it is last, goes to a MenuRunnable posted 200 ms
     * ahead with the menu as token. With showing menus A, B, C and hover in B, the runnable gets
     * C.
     */
    @Override
    public final void scheduleCallback(MenuModel menu, MenuItemModel item) {
        Handler handler = ((CascadingPopup) payload).handler;
        handler.removeCallbacksAndMessages(null);
        int size = ((CascadingPopup) payload).showingMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((CascadingPopup) payload).showingMenus.get(index).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        ShowingMenu nextMenu = index < ((CascadingPopup) payload).showingMenus.size()
                ? ((CascadingPopup) payload).showingMenus.get(index) : null;
        MenuRunnable runnable = new MenuRunnable(this, nextMenu, item, menu, 0);
        // Uses uptime to match Handler.postAtTime, which schedules against
        // SystemClock.uptimeMillis.
        long uptime = SystemClock.uptimeMillis() + 200L;
        ((CascadingPopup) payload).handler.postAtTime(runnable, menu, uptime);
    }

    @Override
    public final void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps the security type's ordinal: 0 gives port 443, 1 gives port 80, and any other ordinal
     * throws an AssertionError naming the type.
     */
    @Override
    public final int getDefaultPort() {
        TransportConfig config = (TransportConfig) payload;
        int ordinal = IntEnums.ordinal(config.securityType);
        int port;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new AssertionError(SecurityTypeNames.nameOf(config.securityType).concat(" not handled"));
            }
            port = 80;
        } else {
            port = 443;
        }
        return port;
    }

    @Override
    public final void onChannelEvent(ChannelEvent event) {
        ((DelegateHolder) payload).delegate().onChannelEvent(event);
    }

    @Override
    public final void onChannelReply(int id, ChannelMessage message) {
        ((DelegateHolder) payload).delegate().onChannelReply(id, message);
    }

    /**
     * Codes 6, 7 and 8 are logged at error level with data cast to a Throwable, so data must be a
     * Throwable or null for them. Other codes are logged at debug level; a code with no case, such
     * as 9, logs an empty message. The code is then stored on the receiver in payload.
     */
    @Override
    public final void reportResult(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
        ((ProfileInstallReceiver) payload).setResultCode(code);
    }

    /**
     * Passes the buffer to MessageDecoder.decode.
     */
    @Override
    public final void handleBuffer(ByteBuffer buffer, Reply reply) {
        MessageDecoder.decode(buffer);
    }

    @Override
    public final void onChannelNotify(int id, ChannelMessage message) {
        ((DelegateHolder) payload).delegate().onChannelNotify(id, message);
    }

    @Override
    public final LookupResult getFontInfo(int id) {
        return ((DelegateHolder) payload).delegate().getFontInfo(id);
    }

    /**
     * Removes only callbacks posted with this menu as token, which are the ones scheduleCallback
     * posts.
     */
    @Override
    public final void cancelCallbacks(MenuModel menu, MenuItem item) {
        ((CascadingPopup) payload).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void onChannelClose(ChannelEvent event) {
        ((DelegateHolder) payload).delegate().onChannelClose(event);
    }

    /**
     * A collection path has an odd number of segments, e.g. users/alice/posts, which indexes id
     * "posts" under parent users/alice. payload maps each collection id to the set of its parents.
     * Returns false when that parent was already recorded.
     */
    public final boolean addCollectionPath(ResourcePath collectionPath) {
        Assert.hardAssert("Expected a collection path.", collectionPath.segments.size() % 2 == 1);
        String collectionId = collectionPath.lastSegment();
        ResourcePath parentPath = (ResourcePath) collectionPath.popLast();
        HashSet parents = (HashSet) ((HashMap) payload).get(collectionId);
        if (parents == null) {
            parents = new HashSet<>();
            ((HashMap) payload).put(collectionId, parents);
        }
        return parents.add(parentPath);
    }

    /**
     * The map is first turned into plain types, then parsed. A result whose type case is not 11 is
     * rejected with the class name in the message. A passing value is wrapped as an ObjectValue.
     */
    public final ObjectValue parseMapData(Map map, ParseContext context) {
        if (map.getClass().isArray()) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was an array");
        }
        Value parsed = parseValue(PlainTypeMapper.toPlainTypes(map, MappingPath.ROOT), context);
        if (parsed.typeCase() != 11) {
            String message = "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: "
                    .concat(map.getClass().getName());
            throw new IllegalArgumentException(message);
        }
        return new ObjectValue(parsed);
    }

    /**
     * Same plain-type conversion as parseMapData without the type check, so it can return null
     * when the input is a FieldValue turned into a transform.
     */
    public final Value parseObjectData(Object input, ParseContext context) {
        return parseValue(PlainTypeMapper.toPlainTypes(input, MappingPath.ROOT), context);
    }

    /**
     * Creation goes through TypefaceCompat.IMPL, not this instance. A created typeface is cached
     * under its resource uid. Its native handle is then read by reflection and mapped to the
     * family in payload, which must be a ConcurrentHashMap. If the field cannot be read, the error
     * is logged, the handle is treated as 0 and nothing is stored. A null best match returns null
     * before anything is created.
     */
    public Typeface createFromFontProvider(Context context, FontFamilyEntry family, Resources resources, int style) {
        ResourceStyleExtractor extractor = new ResourceStyleExtractor(this);
        FontFileEntry entry = (FontFileEntry) pickBestMatch(family.entries, style, extractor);
        if (entry == null) {
            return null;
        }
        ValueConverter impl = TypefaceCompat.IMPL;
        int resourceId = entry.resourceId;
        String fileName = entry.fileName;
        Typeface typeface = impl.createFromResources(context, resources, resourceId, fileName, style);
        if (typeface != null) {
            String key = TypefaceCompat.createResourceUid(resources, resourceId, fileName, 0, style);
            TypefaceCompat.CACHE.put(key, typeface);
        }
        long nativeInstance;
        if (typeface != null) {
            try {
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                nativeInstance = 0L;
            }
        } else {
            nativeInstance = 0L;
        }
        if (nativeInstance != 0L) {
            ((ConcurrentHashMap) payload).put(nativeInstance, family);
        }
        return typeface;
    }

    /**
     * An empty array returns null. Otherwise the best-scoring font's uri is opened and copied
     * through a temp file. An IOException returns null, and the stream is closed in every case,
     * including when it was never opened.
     */
    public Typeface createFromFontFiles(Context context, FontInfo[] fonts, int style) {
        int length = fonts.length;
        InputStream stream = null;
        if (length < 1) {
            return null;
        }
        FontInfo font = findBestFont(style, fonts);
        try {
            stream = context.getContentResolver().openInputStream(font.uri);
            return createFromStream(context, stream);
        } catch (IOException e) {
            return null;
        } finally {
            FontFiles.closeQuietly(stream);
        }
    }

    /**
     * Always throws on this implementation; it must not be called here.
     */
    public Typeface createFromFontInfoWithFallback(Context context, List list, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * The stream is copied into a temp file, then loaded from it. The temp file is deleted in
     * every case. A failed copy or a RuntimeException while loading returns null.
     */
    public Typeface createFromStream(Context context, InputStream stream) {
        File file = FontFiles.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!FontFiles.copyToFile(file, stream)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    /**
     * Same temp-file steps as createFromStream, with the resource's bytes as the source; fileName
     * and style do not affect the result.
     */
    public Typeface createFromResources(Context context, Resources resources, int resourceId, String fileName, int style) {
        File file = FontFiles.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!FontFiles.copyResourceToFile(file, resources, resourceId)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    /**
     * Only kind 26 formats headers; every other kind uses Object's default string.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 26: {
                // Alternating name/value pairs.
                StringBuilder builder = new StringBuilder();
                int size;
                switch (kind) {
                    case 20:
                        size = ((com.google.protobuf.Internal.ProtobufList) payload).size();
                        break;
                    default:
                        // payload alternates names and values, so the pair count is half the
                        // length, and a trailing unpaired element is left out. ["Host", "x",
                        // "Accept", "y"] gives "Host: x\nAccept: y\n".
                        size = ((String[]) payload).length / 2;
                        break;
                }
                for (int i = 0; i < size; i++) {
                    int index = i * 2;
                    String name = null;
                    // An index outside the array appends "null" instead of throwing.
                    if (index >= 0 && index < ((String[]) payload).length) {
                        name = ((String[]) payload)[index];
                    }
                    builder.append(name);
                    builder.append(": ");
                    index++;
                    String value = null;
                    if (index >= 0 && index < ((String[]) payload).length) {
                        value = ((String[]) payload)[index];
                    }
                    builder.append(value);
                    builder.append("\n");
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Encodes into a StringWriter; an IOException is caught and whatever text was written so far
     * is returned.
     */
    public final String toText(Object value) {
        StringWriter writer = new StringWriter();
        try {
            writeText(value, writer);
        } catch (IOException e) {}
        return writer.toString();
    }

    /**
     * Encodes with the settings in payload. The encoder is closed before its output is flushed, so
     * buffered text reaches the writer.
     */
    public final void writeText(Object value, Writer writer) throws IOException {
        EncoderSettings settings = (EncoderSettings) payload;
        EncoderContext encoder = new EncoderContext(writer, settings.objectEncoders,
                settings.valueEncoders, settings.fallbackEncoder, settings.ignoreNullValues);
        encoder.add(value);
        encoder.close();
        encoder.output.flush();
    }

    /**
     * Uses the same scoring as pickBestMatch, reading weight and italic from each FontInfo.
     */
    public FontInfo findBestFont(int style, FontInfo[] fonts) {
        return (FontInfo) pickBestMatch(fonts, style, new FontInfoStyleExtractor(this));
    }

    /**
     * Reads without locking and turns the flow's NULL sentinel back into null.
     */
    public final StoreState getCurrentState() {
        AtomicStateFlow stateFlow = (AtomicStateFlow) payload;
        Object state = AtomicStateFlow.STATE.get(stateFlow);
        return (StoreState) (state == Symbols.NULL ? null : state);
    }

    /**
     * With a locale tag, resources are resolved through a configuration context built for that
     * locale; otherwise the plugin's own context is used. The package name always comes from the
     * base context. A key with no string resource, where the identifier is 0, returns null.
     */
    public final String getLocalizedString(String key, String localeTag) {
        Context context = ((LocalizationPlugin) payload).context;
        if (localeTag != null) {
            Locale locale = LocalizationPlugin.toLocale(localeTag);
            Configuration configuration = new Configuration(((LocalizationPlugin) payload).context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = ((LocalizationPlugin) payload).context.createConfigurationContext(configuration);
        }
        String packageName = ((LocalizationPlugin) payload).context.getPackageName();
        int identifier = context.getResources().getIdentifier(key, "string", packageName);
        return identifier != 0 ? context.getResources().getString(identifier) : null;
    }

    public ValueConverter(DelegateHolder holder) {
        this(holder, 17);
    }

    public ValueConverter(TransportConfig config) {
        this(config, 25);
    }

    /**
     * Links the output stream back to this instance through its wrapper field, which writeGroup
     * uses to write nested group bodies.
     */
    public ValueConverter(CodedOutputStream output) {
        this.kind = 7;
        androidx.datastore.preferences.protobuf.Internal.checkNotNull(output, "output");
        this.payload = output;
        output.wrapper = this;
    }

    /**
     * Opens a "flutter/system" channel on the messenger with the JSON message codec.
     */
    public ValueConverter(Messenger messenger) {
        this.kind = 22;
        this.payload = new MessageChannel(messenger, "flutter/system", JsonMessageCodec.INSTANCE, null);
    }

    /**
     * Copies the builder's alternating names and values into a new array, so toString reads that
     * copy rather than the builder's list.
     */
    public ValueConverter(HeadersBuilder headers) {
        this.kind = 26;
        List namesAndValues = headers.namesAndValues;
        this.payload = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
    }

    /**
     * marker is ignored; this gives the same result as the one-argument constructor.
     */
    public ValueConverter(HeadersBuilder headers, int marker) {
        this(headers);
    }

    public ValueConverter(PopupHost host) {
        this.kind = 2;
        this.payload = host;
    }

    public ValueConverter(ClassLoader classLoader) {
        this.kind = 9;
        this.payload = classLoader;
    }

    /**
     * The argument is ignored; payload is set to InitialValues.DEFAULT through kind 19.
     */
    public ValueConverter(Object ignored) {
        this(19);
    }

    /**
     * Stores the given payload unchecked, so its type must match what the methods of the chosen
     * kind cast it to.
     */
    public ValueConverter(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
