/*
 * Wraps the message field of a notice packet in a NoticeEvent and posts it; no other field is
 * read.
 */
package com.fenrabex.net.handler;

import com.mivitro.edu.event.NoticeEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;

import de.greenrobot.event.EventBus;

public class NoticeHandler implements PacketHandler {

	/**
	 * @see PacketHandler#handlePacket(Packet)
	 */
	@Override
	public void handlePacket(Packet packet) {
		String content = packet.getContent();
		String noticeContent = CommonUtil.getMessage(content);

		EventBus.getDefault().post(new NoticeEvent(noticeContent));
	}

}
