/*
 * Builds packet bytes in an in-memory ByteArrayOutputStream, writing integers most significant
 * byte first and strings as GBK bytes. getPacket copies whatever has been written so far into a
 * new Packet and leaves the buffer as it is, so later writes add to the same bytes.
 */
package com.fenrabex.net.tools.output.impl;

import com.fenrabex.net.tools.output.IPacketWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class GenericWriter implements IPacketWriter {

    /**
     * Both string writers encode with this charset, so a Chinese character takes two bytes rather
     * than one.
     */
    public static final Charset GBK = Charset.forName("GBK");

    protected ByteArrayOutputStream bos;

    public GenericWriter() {
        this(new ByteArrayOutputStream());
    }

    /**
     * Replaces the target buffer; bytes written to the old buffer no longer reach getPacket.
     */
    protected void setByteOutputStream(ByteArrayOutputStream bos) {
        this.bos = bos;
    }

    public GenericWriter(ByteArrayOutputStream bos) {
        this.bos = bos;
    }

    @Override
    public void write(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            bos.write(buf[i]);
        }
    }

    @Override
    public void write(byte b) {
        bos.write(b);
    }

    @Override
    public void write(int b) {
        // ByteArrayOutputStream keeps only the low 8 bits, so write(0x1FF) stores 0xFF.
        bos.write(b);
    }

    @Override
    public void writeShort(int i) {
        // Big-endian and low 16 bits only: 0x12345 gives 0x23 then 0x45.
        bos.write(i >>> 8 & 0xff);
        bos.write(i & 0xff);
    }

    @Override
    public void writeInt(int i) {
        bos.write(i >>> 24 & 0xff);
        bos.write(i >>> 16 & 0xff);
        bos.write(i >>> 8 & 0xff);
        bos.write(i & 0xff);
    }

    @Override
    public void writeAsciiString(String s) {
        // Neither a length prefix nor a terminator is written, so a reader needs the byte count
        // from elsewhere.
        write(s.getBytes(GBK));
    }

    @Override
    public void writeNullTerminatedAsciiString(String s) {
        writeAsciiString(s);
        write(0);
    }

    @Override
    public void writeLong(long l) {
        // Each shift picks one byte, highest first; the byte cast does not matter because write
        // keeps the low 8 bits anyway.
        bos.write((byte) (l >>> 56 & 0xffL));
        bos.write((byte) (l >>> 48 & 0xffL));
        bos.write((byte) (l >>> 40 & 0xffL));
        bos.write((byte) (l >>> 32 & 0xffL));
        bos.write((byte) (l >>> 24 & 0xffL));
        bos.write((byte) (l >>> 16 & 0xffL));
        bos.write((byte) (l >>> 8 & 0xffL));
        bos.write((byte) (l & 0xffL));
    }

    @Override
    public Packet getPacket() {
        return new Packet(bos.toByteArray());
    }
}
