package com.fenrabex.net.handler;

import com.fenrabex.net.tools.output.impl.Packet;

/**
 * One implementation per received packet type. Results reach the UI through EventBus posts, not
 * return values.
 */
public interface PacketHandler {
	
	/**
	 * Handles the received packet.
	 * @param packet The packet
	 */
	void handlePacket(Packet packet);
}
