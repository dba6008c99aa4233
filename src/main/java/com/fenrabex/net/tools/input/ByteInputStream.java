/*
 * Minimal byte source: reads one byte and reports bytes consumed and remaining.
 */
package com.fenrabex.net.tools.input;

public interface ByteInputStream {

    int readByte();

    long getBytesRead();

    long available();
}
