/*
 * Wraps one MINA IoSession with a heartbeat check. sendPing writes a ping and schedules a check 20
 * seconds later, pongReceived records when a reply arrives, and the check closes the session if no
 * reply came after that ping.
 */
package com.mivitro.edu.domain;

import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.TimeManager;

import org.apache.mina.core.session.IoSession;

public class Server
{
    public static final String SERVER_KEY = "SERVER";

    private IoSession session;
    private volatile long lastPong;

    public void pongReceived()
    {
        lastPong = System.currentTimeMillis();
    }

    public synchronized IoSession getSession()
    {
        return session;
    }

    public Server(IoSession session)
    {
        this.session = session;
    }

    public void disconnect()
    {
        try
        {
            LogProxy.i("Server..", "断线");
            getSession().close();
        } catch (Exception e)
        {

        }
    }

    public void sendPing()
    {
        final long then = System.currentTimeMillis();
        getSession().write(PacketCreator.getPing());
        // 20秒后检查在此期间是否收到过心跳回应，没有则断开
        TimeManager.getInstance().schedule(new Runnable()
        {
            @Override
            public void run() {
                try {
                    long delay = lastPong - then;
                    LogProxy.i("心跳","离上次收到心跳的时间差为" +delay);
                    // Example: a ping sent at 10,000 ms with the last pong at 9,500 gives -500, so
                    // the session closes; a pong at 10,200 gives 200, so it stays open. lastPong
                    // starts at 0, so if no pong has ever arrived the check always closes the
                    // session.
                    if (delay < 0)
                    {
                        LogProxy.i("Server..", "掉线");
                        getSession().close();
                    }
                }catch (NullPointerException e) {
                }
            }
        }, 20000);
    }
}
