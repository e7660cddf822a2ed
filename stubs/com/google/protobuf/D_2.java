// Stand-in for protobuf-lite's message builder (GeneratedMessageLite.Builder).
package com.google.protobuf;

public class D_2 {
    /** The message being built. */
    public final F_2 instance;

    public D_2(F_2 instance) {
        this.instance = instance;
    }

    /** Readies instance for a change; messages here are plain mutable objects, so there is nothing to copy. */
    public void copyOnWrite() {
    }

    public F_2 build() {
        return instance;
    }
}
