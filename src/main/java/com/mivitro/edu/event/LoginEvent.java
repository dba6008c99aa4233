/*
 * A login event with an optional update URL, which stays null until setUpdateURL is called. Its
 * int constants, 1 to 5, are codes named for login outcomes.
 */
package com.mivitro.edu.event;

public class LoginEvent extends AbstractEvent{
    public LoginEvent(String str) {
        super(str);
    }

    private String updateURL;

    /**账号或密码错误*/
    public static final int   PASSWORD_OR_ACCOUNT_ERROR    = 2;
    public static final int     NO_CLASS    = 3;
    /**
     * The codes are plain ints, not an enum, so any int can be passed where one of these is
     * expected.
     */
    public static final int      SUCCESS_NO_NET =4;
    public static final int      SUCCESS        =1;
    /**超过重新登录时长**/
    public static final int TIMEOUT = 5;

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }
}
