/*
 * Drops the server connection when the screen turns off and asks for a reconnect with
 * RE_CONNECT_NET when it turns on again.
 */
package com.mivitro.edu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivitro.edu.event.NetEvent;
import com.fenrabex.net.Connection;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private static ScreenBroadcastReceiver instance = new ScreenBroadcastReceiver();
    private String action = null;
    /**
     * Set on screen-off and cleared on screen-on, so repeated broadcasts of the same action act
     * only once.
     */
    static boolean isSuoping=false;

    private ScreenBroadcastReceiver() {

    }

    public static ScreenBroadcastReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {            //开屏
            // Only a screen-on that follows a handled screen-off posts the event; a first
            // screen-on after start posts nothing.
            if (isSuoping){
                isSuoping=false;
                LogProxy.i("TAG", "开屏");
               NetEvent netEvent=new NetEvent(NetEvent.RE_CONNECT_NET,"reConnetct");
                EventBus.getDefault().post(netEvent);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
            if (!isSuoping){
                LogProxy.i("TAG", "锁屏");
                // Clearing releases the connector and session; nothing here reconnects until a
                // listener handles RE_CONNECT_NET.
                Connection.getInstance().clear();
                isSuoping=true;
            }

        }
    }
}
