/*
 * Adds setting and reporting an absolute read position to Accessor.
 */
package com.fenrabex.net.tools.input;

/**
 * SeekableAccessor 支持随机读写的数据包访问器
 */
public interface SeekableAccessor extends Accessor {

    void seek(long position);

    long getPosition();
}
