/*
 * A network and login state event. Its int constants are codes for connection, re-login and IP
 * binding states. The two-argument constructor stores one of these codes in the inherited type
 * field along with the message.
 */
package com.mivitro.edu.event;

public class NetEvent extends AbstractEvent {

    public static final int CHANGE_NET_STATE = 11; //	改变无线网状态
    public static final int CLOSE_NET = 12; //	关闭无线网
    public static final int SERVER_REFUSE = 13; //	服务器拒绝连接
    public static final int CONNECT_SUCCESS = 14; //	连接成功
    public static final int RE_CONNECT_SUCCESS = 15; //	连接成功
    public static final int CONNECT_NET = 16; //	连接中
    /**
     * The codes go from 16 to 18, so 17 is not used.
     */
    public static final int RE_CONNECT_NET = 18; //重新连接中
    public static final int DISCONNECT_NET = 19; // 断开连接

    public static final int CHANGE_COLLEGE = 20; // 更换密码重新登录
    public static final int RE_LOGIN = 21;// 重新登录中 隐藏连接过程
    public static final int RE_LOGIN_SUCCESS = 22;// 重新登录成功

    public static final int IP_BUNDLE = 23;// 跟ip绑定完成 ，可重新登录
    public static final int IP_BUNDLE_SUCCESS = 24;// ip跟加密狗绑定成功
    public static final int IP_BUNDLE_FALSE = 25;// ip跟加密狗绑定 失败

    /**
     * Sets no type code, so type keeps whatever value AbstractEvent gives it. Use the two-argument
     * constructor when a code is needed.
     */
    public NetEvent(String str) {
        super(str);
    }

    public NetEvent(int type, String str) {
        super(str);
        this.type = type;
    }

}
