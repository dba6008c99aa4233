package com.mivitro.edu.domain;

/**
 * @description 管理启动activity的request code与result code
 */
public interface StartActivityRequestAndResult {

    /**
     *  =============功能状态码============
     */
    public static final int CREATE_NEW_TIME = 0x1;//创建新时间
    /**
     * Each create or update step uses request, success and failure codes in sequence; new codes
     * need unused values to stay distinguishable.
     */
    public static final int CREATE_NEW_TIME_RIGHT = 0x2;//创建新时间成功
    public static final int CREATE_NEW_TIME_ERROR = 0x3;//创建新时间失败
    public static final int UPDATE_OLD_TIME = 0x4;//修改旧时间
    public static final int UPDATE_OLD_TIME_RIGHT = 0x5;//修改旧时间成功
    public static final int UPDATE_OLD_TIME_ERROR = 0x6;//修改旧时间失败
}
