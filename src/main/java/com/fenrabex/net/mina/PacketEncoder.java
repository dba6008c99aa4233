/*
 * Writes a Packet in the frame layout the decoder reads. The frame holds a length field, a zero
 * reserved byte and the type byte, then a file length for packets with a file, then the GBK text
 * and the file bytes. The length starts as zero and is filled in once the body is written.
 */
package com.fenrabex.net.mina;

import android.util.Log;

import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.LogProxy;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 编码类，写包时进行编码
 */
public class PacketEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message,
                       ProtocolEncoderOutput out) throws Exception {

        Packet packet = (Packet) message;
        LogProxy.i("写包", packet.getType() + ":" + packet.getContent());
        IoBuffer buf;
        if (packet.getFile() == null) {
            // The size allows two bytes per character plus six header bytes: 4 for the length, 1
            // reserved and 1 type.
            buf = IoBuffer.allocate(packet.getContent().length() * 2 + 6,
                    false);

            buf.putInt(0);
            buf.put((byte) 0);
            buf.put(packet.getType());
            buf.putString(packet.getContent(), Charset.forName(
                    "GBK").newEncoder());
            // Stores at offset 0 the count of bytes after the length field. For example, 2 bytes
            // of text give position 8 and a stored length of 4, which the decoder reads back as 2
            // bytes of text.
            buf.putInt(0, buf.position() - 4);
        } else {
            int fileLength = packet.getFile().length;
            // The header here is ten bytes: the six above plus the 4-byte file length.
            buf = IoBuffer.allocate(packet.getContent().length() * 2 + 10
                    + fileLength, false);

            buf.putInt(0);
            buf.put((byte) 0);
            buf.put(packet.getType());
            buf.putInt(fileLength);
            buf.putString(packet.getContent(), Charset.forName(
                    "GBK").newEncoder());
            Log.i("TAG", packet.getContent());
            if (fileLength > 0) {
                buf.put(packet.getFile());
            }
            buf.putInt(0, buf.position() - 4);
        }
        // Flipping sets the limit to the end of the written frame and the position to 0, so only
        // the frame's bytes are sent.
        buf.flip();
        out.write(buf);

    }

}
