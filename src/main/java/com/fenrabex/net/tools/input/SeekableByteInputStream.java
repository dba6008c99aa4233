/*
 * Byte source whose read position can be queried and moved, either possibly throwing IOException.
 */
package com.fenrabex.net.tools.input;

import java.io.IOException;

public interface SeekableByteInputStream extends ByteInputStream {

    long getPosition() throws IOException;

    void seek(long position) throws IOException;
}
