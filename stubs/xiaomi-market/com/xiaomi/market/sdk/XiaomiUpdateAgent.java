/*
 * Stand-in for the app store's update SDK (com.xiaomi.market.sdk), which no registry serves. The
 * store cannot be reached here: every check answers that there is no update, and there is
 * nothing to download.
 */
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {
    /**
     * The code for "no update", as the listener receives it.
     */
    private static final int NO_UPDATE = 1;
    private static XiaomiUpdateListener listener;

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(NO_UPDATE, null);
        }
    }

    /**
     * Would start the download of the new version.
     */
    public static void arrange() {
    }
}
