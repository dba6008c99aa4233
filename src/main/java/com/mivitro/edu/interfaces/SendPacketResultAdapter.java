/*
 * Default send callback where success does nothing and failure shows a toast asking the user to
 * check the network.
 */
package com.mivitro.edu.interfaces;

import android.content.Context;

import com.fenrabex.util.CommonUtil;

public class SendPacketResultAdapter implements SendPacketResult {
    Context context;

    public SendPacketResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void successed() {

    }

    @Override
    public void failured() {
        CommonUtil.showToast(context, "数据发送失败,请检查网络");
    }
}
