package com.fenrabex.net.handler;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.domain.Server;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.LogProxy;

public class KeepAliveHandler implements PacketHandler {

	@Override
	public void handlePacket(Packet packet) {
		LogProxy.i("TAG", "探活包。。。");
		// A Server must be cached under Server.SERVER_KEY before keep-alive packets arrive.
		Server server = ApplicationCache.getCache().getServer();
		server.pongReceived();
	}

}
