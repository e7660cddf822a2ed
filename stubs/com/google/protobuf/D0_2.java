// Stand-in for protobuf's Timestamp message.
package com.google.protobuf;

public class D0_2 extends F_2 {
    public long seconds;
    public int nanos;

    public static C0_2 B() {
        return new C0_2();
    }

    public static void x(D0_2 timestamp, int nanos) {
        timestamp.nanos = nanos;
    }
}
