/*
 * Splits the received byte stream into Packet objects. Each frame starts with a 4-byte length
 * counting every byte after it, then a reserved byte and a type byte. Icon frames add a 4-byte
 * file length, then GBK text and the file bytes; other frames hold only GBK text. Partial frames
 * stay in the buffer until more data arrives.
 */
package com.fenrabex.net.mina;

import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.output.impl.Packet;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 解码类，从服务器接收数据时进行解码
 */
public class PacketDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in,
                               ProtocolDecoderOutput out) throws Exception {

        // 长度字段未接收完整
        if (in.remaining() < 4) {
            // 等待更多数据再进入解码
            return false;
        }
        // The mark lets the read position go back to the length field when the frame body has not
        // fully arrived.
        in.mark();
        int totalLength = in.getInt();
        if (in.remaining() >= totalLength) {
            // 跳过保留字节
            in.get();
        } else {
            in.reset();
            return false;
        }
        Packet packet = new Packet();
        // 类型
        byte contentType = in.get();
        packet.setType(contentType);
        // 包内容
        if (contentType == RecvPacketOpcode.USER_ICON.getValue()) {
            // 文件长度
            int fileLength = in.getInt();
            // Six bytes of the length are the reserved byte, the type byte and the file-length
            // field. For example, a length of 110 with a 100-byte file leaves 4 bytes of text.
            int contentLength = totalLength - fileLength - 6;
            String content = in.getString(contentLength, Charset.forName(
                    "GBK").newDecoder());
            packet.setContent(content);
            if (fileLength > 0) {
                byte[] file = new byte[fileLength];
                for (int i = 0; i < file.length; i++) {
                    file[i] = in.get();
                }
                packet.setFile(file);
            }
        } else {
            // Two bytes of the length are the reserved and type bytes, so a length of 10 leaves 8
            // bytes of text.
            String content = in.getString(totalLength - 2, Charset.forName(
                    "GBK").newDecoder());
            packet.setContent(content);
        }
        out.write(packet);

        // Returning true makes the cumulative decoder call again to read a further frame already
        // in the buffer.
        return in.remaining() > 0;
    }

}
