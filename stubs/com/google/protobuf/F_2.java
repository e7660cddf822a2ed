// Stand-in for protobuf-lite's base class of a built message (GeneratedMessageLite).
package com.google.protobuf;

public abstract class F_2 {
}
