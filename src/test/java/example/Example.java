/*
 * Calls ValueConverter through three constructors and prints one result from each: an update from
 * a dotted field path, a default port, and the converter's text over a header list.
 */
package example;

import app.firestore.codec.ValueConverter;
import core.ParsedData;
import http.HeadersBuilder;
import model.DatabaseId;
import proto.MapValue;
import transport.TransportConfig;

import java.util.Arrays;
import java.util.Map;

/** Calls a few roles of ValueConverter and prints what they return. */
public class Example {
    public static void main(String[] args) {
        ValueConverter firestore = new ValueConverter(new DatabaseId("demo", "(default)"), 0);
        ParsedData parsed = firestore.buildUpdate(Map.of("profile.name", "Ann"));
        // The casts expect the dotted key to come back nested, with name inside a profile map.
        MapValue profile = (MapValue) ((MapValue) parsed.data.value.value).fields.get("profile").value;
        System.out.println("update profile.name = " + profile.fields.get("name").value
                + ", mask " + parsed.fieldMask.fields.iterator().next().canonicalString());

        System.out.println("TLS port = " + new ValueConverter(new TransportConfig(1)).getDefaultPort());

        HeadersBuilder headers = new HeadersBuilder();
        // Names and values alternate in one flat list.
        headers.namesAndValues.addAll(Arrays.asList("Accept", "text/plain", "Host", "example.org"));
        System.out.print(new ValueConverter(headers));
    }
}
