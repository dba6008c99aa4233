package com.fenrabex.net.tools.output;

import com.fenrabex.net.tools.output.impl.Packet;

/**
 * IPacketWriter Packet数据包写入类
 */
public interface IPacketWriter {

    /**
     * 写入byte数组
     *
     * @param buf byte数组
     */
    void write(byte[] buf);

    /**
     * 写入字节
     *
     * @param b 字节
     */
    void write(byte b);

    void write(int b);

    /**
     * 写入short
     *
     * @param i 32位整型
     */
    void writeShort(int i);

    /**
     * 写入int
     *
     * @param i 32位整型
     */
    void writeInt(int i);

    /**
     * 写入ASCII字符串
     *
     * @param s String
     */
    void writeAsciiString(String s);

    /**
     * 写入NULL结尾的ASCII字符串
     *
     * @param s String
     */
    void writeNullTerminatedAsciiString(String s);

    /**
     * 写入long
     *
     * @param l l
     */
    void writeLong(long l);

    /**
     * 获取Packet内容对象
     *
     * @return Packet Packet内容
     */
    Packet getPacket();

}
