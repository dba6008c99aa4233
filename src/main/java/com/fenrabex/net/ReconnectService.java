/*
 * While connected, it re-sends the login packet with the stored account and password, then
 * reschedules itself through TimeManager after RECONNECT_TIME.
 */
package com.fenrabex.net;

import android.content.Context;

import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.TimeManager;

/**
 *
 * 8分钟重连一次服务器请求
 *
 */

public final class ReconnectService implements Runnable {
	/**
	 * 8 minutes: 60 * 8 * 1000 = 480,000 ms.
	 */
	public final static long RECONNECT_TIME = 60 * 8 * 1000;
	private Context context = null;

	public ReconnectService(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String account = Configuration.getLocalAccount(context);
		int college = Configuration.getCollegeCode(context);
		String password;
		// COLLEGE uses the main password; every other college code uses the tech password.
		if (college == Configuration.COLLEGE) {
			password = Configuration.getLocalPassword(context);
		} else {
			password = Configuration.getLocalTechPassword(context);
		}
      try {
		// When not connected nothing is rescheduled, so the cycle stops until something schedules
		// this runnable again; an exception before the reschedule ends it the same way.
		if (Connection.getInstance().isConnected()) {
			Connection.getInstance().postPacket(PacketCreator.getLoginPacket(account, password, 0));
			TimeManager.getInstance().schedule(this, RECONNECT_TIME);
			}
      }catch (Exception e){
          e.printStackTrace();
      }
	}

}
