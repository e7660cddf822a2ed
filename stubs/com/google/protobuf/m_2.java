// Stand-in for protobuf-lite's list interface (Internal.ProtobufList).
package com.google.protobuf;

public interface m_2 {
    int size();
}
