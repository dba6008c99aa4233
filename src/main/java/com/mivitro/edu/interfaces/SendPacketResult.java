package com.mivitro.edu.interfaces;

/**
 * 1.向服务器发送数据接口
 */
public interface SendPacketResult {

    /**
     * 数据包成功发送后的回调
     */
    void successed();

    /**
     * 数据发送失败后的回调
     */
    void failured();
}
