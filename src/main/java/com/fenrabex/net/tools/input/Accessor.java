/*
 * Declares reads of single bytes, primitive numbers, chars, fixed-length and terminated strings
 * and raw byte blocks, plus counts of bytes read and remaining.
 */
package com.fenrabex.net.tools.input;

/**
 * Accessor 数据包访问器
 */
public interface Accessor {

    int readByte();

    short readShort();

    int readInt();

    long readLong();

    float readFloat();

    double readDouble();

    char readChar();

    String readAsciiString(int n);

    byte[] read(int size);

    void skip(int size);

    long getBytesRead();

    long available();

    String readNullTerminatedAsciiString();

    String readJSONString();

}
