/*
 * Holds one packet as a type byte, a text content and an optional file byte array, with plain
 * getters and setters and a constructor that builds a type-only packet from raw bytes.
 */
package com.fenrabex.net.tools.output.impl;

/**
 * 数据包：类型字节、GBK 编码的 JSON 文本，以及可选的文件部分
 */
public class Packet {
    private byte type;
    private String content;
    private byte[] file;

    public Packet() {
    }

    public Packet(byte type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * 原始字节包：第一个字节为类型，没有文本内容
     */
    public Packet(byte[] data) {
        // Only the first byte is read. An empty array throws ArrayIndexOutOfBoundsException, and
        // file stays null.
        this.type = data[0];
        this.content = "";
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }
}
