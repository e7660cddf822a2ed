// Stand-in for protobuf-lite's message builder (GeneratedMessageLite.Builder).
package com.google.protobuf;

public class D_2 {
    /** The message being built. */
    public final F_2 f;

    public D_2(F_2 f) {
        this.f = f;
    }

    /** Readies f for a change; messages here are plain mutable objects, so there is nothing to copy. */
    public void d() {
    }

    public F_2 b() {
        return f;
    }
}
