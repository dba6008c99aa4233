/*
 * Posts a SportTestScoreEvent for a sport test reply. Only a msg of exactly "ok" gives type 1 with
 * that text; anything else, including a missing msg, gives type 0 with no text.
 */
package com.fenrabex.net.handler;

import com.mivitro.edu.event.SportTestScoreEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

/**
 * 体测成绩
 * 
 */
public class SportTestHandler implements PacketHandler {

	@Override
	public void handlePacket(Packet packet) {
		String content = packet.getContent();
		LogProxy.i("SportTestHandler", content);
		String msg = CommonUtil.getString(content, "msg");
		if ("ok".equals(msg)) {
			SportTestScoreEvent event = new SportTestScoreEvent(msg);
			event.setType(1);
			EventBus.getDefault().post(event);
		} else {
			SportTestScoreEvent event = new SportTestScoreEvent(null);
			event.setType(0);
			EventBus.getDefault().post(event);
		}
	}

}
