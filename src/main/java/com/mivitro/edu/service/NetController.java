/*
 * Tracks the connection type (none, Wi-Fi or mobile) on each network broadcast and posts NetEvents
 * when it changes: IP_BUNDLE when a network appears or switches type, DISCONNECT_NET when none is
 * left. networkIsUseful holds the latest result for other code to read.
 */
package com.mivitro.edu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivitro.edu.EduApplication;
import com.mivitro.edu.event.NetEvent;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.NetUtils;

import de.greenrobot.event.EventBus;

public class NetController extends BroadcastReceiver {
    private static final int CONNECT_NET_NOTHING = 0;
    private static final int CONNECT_NET_WIFI = 1;
    private static final int CONNECT_NET_MOBILE = 2;
    public static  boolean networkIsUseful;
    private static final NetController instance = new NetController();
    /**
     * Computed when the class loads, so EduApplication's context must already be available.
     */
    private static  int connectedType =getConnectNet();

    private NetController() {
                   }

    private static  int getConnectNet() {
        // Wi-Fi is checked first, so when both report connected the type counts as Wi-Fi.
        return   NetUtils.isWifiConnected(EduApplication.getContext())?CONNECT_NET_WIFI:(NetUtils.isMobileConnected(EduApplication.getContext())?CONNECT_NET_MOBILE:CONNECT_NET_NOTHING);

    }
    private static  boolean isNeedReconnect(){
        // True only if there is a network now and its type differs from the recorded one:
        // none→Wi-Fi or Wi-Fi→mobile return true, Wi-Fi→none or Wi-Fi→Wi-Fi return false; the
        // record is updated either way.
        if (getConnectNet()!=CONNECT_NET_NOTHING&&connectedType!=getConnectNet()){
            connectedType=getConnectNet();
            return true;
        }
        connectedType=getConnectNet();
        return false;
    }
    public static NetController getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
       LogProxy.i("TAG","网络状态：网络事件发生");
        NetUtils.hasPhoneNet(context);
        if (isNeedReconnect()){
            networkIsUseful=true;
            LogProxy.i("TAG","已经连接网络");
            EventBus.getDefault().post(new NetEvent(NetEvent.IP_BUNDLE,"ip bundle"));
        } else{
           // A connected network of the same type as before posts nothing.
           if (getConnectNet()==CONNECT_NET_NOTHING){
               networkIsUseful=false;
               EventBus.getDefault().post(new NetEvent(NetEvent.DISCONNECT_NET,"disconnect"));
               LogProxy.i("TAG","已经断开网络");
           } else {
               networkIsUseful=true;
           }

        }
    }
}
