/*
 * Tests several smaller roles of ValueConverter, each picked by the constructor argument: a
 * versioned state store, a collection-parent index, listener delegation, default ports, JSON
 * message handling, header text and JSON text with pluggable encoders. PathUtils.resolvePath is
 * checked as well.
 */
package app.firestore.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.paths.PathUtils;
import channel.ChannelListener;
import core.DelegateHolder;
import embedding.Messenger;
import encoding.Encoder;
import encoding.EncoderSettings;
import errors.UnmatchedBranchException;
import events.ChannelEvent;
import http.HeadersBuilder;
import info.LookupResult;
import messages.ChannelMessage;
import messaging.JsonMessageCodec;
import model.ResourcePath;
import state.DataState;
import state.FailedState;
import state.FinalState;
import state.StoreState;
import state.UninitializedState;
import support.MessageChannel;
import transport.TransportConfig;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class OtherRolesTest {
    /**
     * A plain value type that only the custom encoder below knows how to write.
     */
    public static class Point {
        final int x;

        Point(int x) {
            this.x = x;
        }
    }

    @Test
    public void storeStateTakesOnlyAllowedUpdates() {
        // The store starts with the uninitialized singleton; data states must raise the version,
        // so the equal 2 and the lower 1 are ignored and 3 is taken.
        ValueConverter store = new ValueConverter(6);
        assertSame(UninitializedState.INSTANCE, store.getCurrentState());
        DataState two = new DataState(2);
        store.updateState(two);
        store.updateState(new DataState(2));
        store.updateState(new DataState(1));
        assertSame(two, store.getCurrentState());
        DataState three = new DataState(3);
        store.updateState(three);
        assertSame(three, store.getCurrentState());
        FailedState failed = new FailedState(4);
        store.updateState(failed);
        // A final state is taken even with version 0, and after it a data state with version 9 is
        // ignored.
        FinalState last = new FinalState(0);
        store.updateState(last);
        store.updateState(new DataState(9));
        assertSame(last, store.getCurrentState());
        ValueConverter other = new ValueConverter(6);
        // An unknown StoreState subclass passes without error, but the next update then throws
        // UnmatchedBranchException.
        other.updateState(new StoreState(1) {});
        assertThrows(UnmatchedBranchException.class, () -> other.updateState(new DataState(2)));
    }

    @Test
    public void collectionIndexFilesParentsOnce() {
        ValueConverter index = new ValueConverter(18);
        // A collection path files its parent users/u1 under its id posts; adding the same path
        // again returns false.
        assertTrue(index.addCollectionPath(new ResourcePath(Arrays.asList("users", "u1", "posts"))));
        assertFalse(index.addCollectionPath(new ResourcePath(Arrays.asList("users", "u1", "posts"))));
        assertEquals(Set.of(new ResourcePath(Arrays.asList("users", "u1"))), ((Map<?, ?>) index.payload).get("posts"));
        // users/u1 is not a collection path, so the index throws an AssertionError with this
        // message.
        AssertionError error = assertThrows(AssertionError.class,
                () -> index.addCollectionPath(new ResourcePath(Arrays.asList("users", "u1"))));
        assertEquals("Expected a collection path.", error.getMessage());
    }

    @Test
    public void delegatesReachTheHoldersListener() {
        List<Object> calls = new ArrayList<>();
        LookupResult result = new LookupResult();
        // The proxy records each method name followed by its arguments, and returns result only
        // for getFontInfo.
        ChannelListener listener = (ChannelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChannelListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    calls.addAll(Arrays.asList(args));
                    return method.getName().equals("getFontInfo") ? result : null;
                });
        // The holder supplies the listener, and every call is passed on with its arguments, in the
        // order made.
        ValueConverter delegates = new ValueConverter((DelegateHolder) () -> listener);
        ChannelEvent event = new ChannelEvent();
        ChannelMessage message = new ChannelMessage();
        delegates.setSessionId(5);
        delegates.onChannelEvent(event);
        delegates.onChannelReply(1, message);
        delegates.onChannelNotify(2, message);
        delegates.onChannelClose(event);
        assertSame(result, delegates.getFontInfo(3));
        assertEquals(Arrays.asList("setSessionId", 5, "onChannelEvent", event, "onChannelReply", 1, message,
                "onChannelNotify", 2, message, "onChannelClose", event, "getFontInfo", 3), calls);
    }

    @Test
    public void defaultPortFollowsSecurityType() {
        // Security type 1 (TLS) maps to 443 and 2 (PLAINTEXT) to 80; 0, meaning no type, fails
        // with "null not handled".
        assertEquals(443, new ValueConverter(new TransportConfig(1)).getDefaultPort());
        assertEquals(80, new ValueConverter(new TransportConfig(2)).getDefaultPort());
        AssertionError error = assertThrows(AssertionError.class, () -> new ValueConverter(new TransportConfig(0)).getDefaultPort());
        assertEquals("null not handled", error.getMessage());
    }

    @Test
    public void decodesJsonMessagesAndMakesSystemChannel() {
        ValueConverter handler = new ValueConverter(0);
        // The non-ASCII key checks UTF-8 decoding; the buffer must be fully consumed, and a
        // truncated object is refused with IllegalArgumentException.
        ByteBuffer message = ByteBuffer.wrap("{\"é\": [1]}".getBytes(StandardCharsets.UTF_8));
        handler.handleBuffer(message, null);
        assertFalse(message.hasRemaining());
        ByteBuffer malformed = ByteBuffer.wrap("{\"a\":".getBytes(StandardCharsets.UTF_8));
        assertThrows(IllegalArgumentException.class, () -> handler.handleBuffer(malformed, null));
        Messenger messenger = new Messenger() {};
        // When built from a Messenger, the payload is the system channel on that messenger, using
        // the shared JSON codec.
        MessageChannel channel = (MessageChannel) new ValueConverter(messenger).payload;
        assertSame(messenger, channel.messenger);
        assertEquals("flutter/system", channel.name);
        assertSame(JsonMessageCodec.INSTANCE, channel.codec);
    }

    @Test
    public void headerTextPrintsPairsAsCopied() {
        HeadersBuilder headers = new HeadersBuilder();
        // Names and values alternate in one list; the trailing "c" has no value yet.
        headers.namesAndValues.addAll(Arrays.asList("a", "1", "b", "2", "c"));
        ValueConverter text = new ValueConverter(headers);
        // The text is fixed when the converter is built, so this later value is not printed and
        // the unpaired name is dropped.
        headers.namesAndValues.add("3");
        assertEquals("a: 1\nb: 2\n", text.toString());
    }

    @Test
    public void jsonTextUsesEncoders() {
        // Object encoders add named fields; the null label is dropped when nulls are skipped.
        Encoder point = (value, context) -> {
            context.add("x", ((Point) value).x);
            context.add("label", null);
        };
        Encoder fallback = (value, context) -> context.add("type", value.getClass().getSimpleName());
        // A value encoder for Character writes one value instead of fields, giving "c!".
        Encoder character = (value, context) -> context.add(value + "!");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Arrays.asList(1, "a", true));
        data.put("n", null);
        data.put("p", new Point(1));
        data.put("c", 'c');
        data.put("o", new Object());
        // The last flag skips null fields, so n and label vanish; Object has no encoder and gets
        // the fallback, which writes its simple class name.
        EncoderSettings settings = new EncoderSettings(Map.of(Point.class, point), Map.of(Character.class, character), fallback, true);
        assertEquals("{\"list\":[1,\"a\",true],\"p\":{\"x\":1},\"c\":\"c!\",\"o\":{\"type\":\"Object\"}}",
                new ValueConverter(settings, 0).toText(data));
        // With the flag false, a null field is written as JSON null.
        EncoderSettings keepNulls = new EncoderSettings(Collections.emptyMap(), Collections.emptyMap(), fallback, false);
        assertEquals("{\"n\":null}", new ValueConverter(keepNulls, 0).toText(Collections.singletonMap("n", null)));
    }

    @Test
    public void resolvePathAppendsRelativeAndReplacesWithAbsolute() {
        // A relative string is joined to the base, and an absolute one replaces it.
        assertEquals(Paths.get("/a/b"), PathUtils.resolvePath("b", Paths.get("/a")));
        assertEquals(Paths.get("/c"), PathUtils.resolvePath("/c", Paths.get("/a")));
    }
}
