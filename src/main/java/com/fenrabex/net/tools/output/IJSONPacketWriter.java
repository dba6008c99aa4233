/*
 * Extends the packet writer with a packet type byte and with values, byte and string arrays,
 * integer lists and objects stored under string names.
 */
package com.fenrabex.net.tools.output;

import java.util.List;

public interface IJSONPacketWriter extends IPacketWriter {
    void writeType(byte type);

    void write(String name, byte[] buf);

    void write(String name, String [] buf);

    void write(String name, Object value);

    void write(String name, List<Integer> data);

    void writeObject(String name, Object value);

}
