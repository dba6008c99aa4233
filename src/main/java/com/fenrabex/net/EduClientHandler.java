/*
 * Receives MINA session callbacks for the connection built in Connection and turns them into app
 * state and NetEvents. An opened session is wrapped in a Server and cached under
 * Server.SERVER_KEY. Closing, errors and idling in the background all end in DISCONNECT_NET.
 * Decoded packets are dispatched by their type byte through PacketProcessor, except content asking
 * for a new login, which becomes a RE_LOGIN event.
 */
package com.fenrabex.net;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.EduApplication;
import com.mivitro.edu.domain.Server;
import com.mivitro.edu.enumdata.ApplicationStatus;
import com.mivitro.edu.event.NetEvent;
import com.fenrabex.net.handler.PacketHandler;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class EduClientHandler extends IoHandlerAdapter {
    private static final String TAG = "EduClientHandler";

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        LogProxy.i(TAG, "回话连接");
        // The cached Server is what sessionIdle uses to send pings, so keep-alive only happens
        // while it is present.
        Server server = new Server(session);
        ApplicationCache.getCache().addCache(Server.SERVER_KEY, server);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        LogProxy.i(TAG, "会话关闭");
        // Clears Connection before posting, so listeners that reconnect start from no connector
        // and no session.
        Connection.getInstance().clear();
        ApplicationCache.getCache().removeFromCache(Server.SERVER_KEY);
        NetEvent netEvent = new NetEvent(NetEvent.DISCONNECT_NET, "reConnetSuccess");
        EventBus.getDefault().post(netEvent);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        LogProxy.i("TAG", "空闲状态" + new Date(System.currentTimeMillis()));
        // In the background an idle session is dropped instead of kept alive; in the foreground a
        // ping is sent through the cached Server, and incoming PONG packets are routed to
        // KeepAliveHandler by PacketProcessor.
        if (EduApplication.applicationStatus == ApplicationStatus.BACKGROUNDER) {
            Connection.getInstance().clear();
            NetEvent netEvent = new NetEvent(NetEvent.DISCONNECT_NET, "reConnetSuccess");
            EventBus.getDefault().post(netEvent);
        } else if (ApplicationCache.getCache().getServer() != null) {
            ApplicationCache.getCache().getServer().sendPing();
        }
        super.sessionIdle(session, status);
    }


    @Override
    public void exceptionCaught(IoSession session, Throwable throwable) throws Exception {
        String message = throwable.getMessage();
        LogProxy.i(TAG, "链接错误：" + message);
        // Both message checks only log; every exception leads to the same close and event below.
        if (message != null && message.startsWith("您的主机中的软件中止了一个已建立的连接")) {
            LogProxy.i(TAG, "连接{}断开" + session.getRemoteAddress());
        } else if (message != null && message.startsWith("远程主机强迫关闭了一个现有的连接")) {
            LogProxy.i(TAG, "连接{}断开" + session.getRemoteAddress());
        }
        // close(true) closes immediately without flushing queued writes; MINA then calls
        // sessionClosed, which posts its own DISCONNECT_NET, so listeners can see this event
        // twice.
        session.close(true);
        NetEvent netEvent = new NetEvent(NetEvent.DISCONNECT_NET, "reConnetSuccess");
        EventBus.getDefault().post(netEvent);
        super.exceptionCaught(session, throwable);
    }

    /**
     * 协议解码器得到协议类型后，
     * @param session
     * @param message
     * @throws Exception
     */

    @Override

    public void messageReceived(IoSession session, Object message)
            throws Exception {
        // The codec filter set in Connection supplies the message here; any object that is not a
        // Packet makes this cast throw ClassCastException.
        Packet packet = (Packet) message;
        String str = packet.getContent();
        LogProxy.i("TAG", str);
        // A content match for the re-login text skips the type dispatch entirely.
        if (str.contains("重新登录")) {
            EventBus.getDefault().post(new NetEvent(NetEvent.RE_LOGIN, "relogin"));
            return;
        }
        byte type = packet.getType();
        // The type byte is signed, so & 0xFF maps it to 0..255: byte -1 becomes 255, the PONG
        // slot; unknown or unregistered types get null and are dropped.
        PacketHandler handler = PacketProcessor.getInstance().getHandler(type & 0xFF);
        if (handler != null)
            handler.handlePacket(packet);

    }
}
