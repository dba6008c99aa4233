/*
 * Default packet handling ignores the content and posts a "Handler Over" MessageEvent on the
 * default EventBus.
 */
package com.fenrabex.net.handler;

import com.mivitro.edu.event.MessageEvent;
import com.fenrabex.net.tools.output.impl.Packet;

import de.greenrobot.event.EventBus;

public class AbstractHandler implements PacketHandler {

	@Override
	public void handlePacket(Packet packet) {
		EventBus.getDefault().post(new MessageEvent("Handler Over"));
	}

}
