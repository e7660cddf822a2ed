// Stand-in for protobuf's Timestamp builder.
package com.google.protobuf;

public class C0_2 extends D_2 {
    public C0_2() {
        super(new D0_2());
    }

    public void f(long seconds) {
        d();
        ((D0_2) f).seconds = seconds;
    }
}
