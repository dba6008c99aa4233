/*
 * Supplies MINA with its codec pair, making a new PacketEncoder and PacketDecoder on each call, so
 * no codec instance is shared between sessions.
 */
package com.fenrabex.net.mina;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 编解码工厂，每个会话使用各自的编码器和解码器
 */
public class CodecFactory implements ProtocolCodecFactory {

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return new PacketEncoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return new PacketDecoder();
    }
}
