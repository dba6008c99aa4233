/*
 * Holds the app's single MINA socket connection to the server and reports each outcome as a
 * NetEvent on the default EventBus instead of returning it. setIp must run first: it resolves the
 * static server address on a new thread and posts IP_BUNDLE_SUCCESS or IP_BUNDLE_FALSE.
 * connectServer then builds a fresh NioSocketConnector aimed at that address. The connect callback
 * stores the IoSession, which isConnected and postPacket read. clear tears the connector and
 * session down and is called by EduClientHandler, by ScreenBroadcastReceiver on screen-off and by
 * connectServer itself; incoming packets go to EduClientHandler, installed as the connector's
 * handler.
 */
package com.fenrabex.net;

import android.util.Log;

import com.mivitro.edu.EduApplication;
import com.mivitro.edu.event.NetEvent;
import com.fenrabex.net.mina.CodecFactory;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;
import com.fenrabex.util.NetUtils;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class Connection {
    private static final String TAG = "Connection";
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAIL = 2;
    private NioSocketConnector connector = null;
    private ConnectFuture cf = null;
    private IoSession session = null;
    private static Connection instance = null;

    /**
     * Address that setConnectProperty gives the connector as its default remote address; it is
     * written by setIp on its own thread, so it stays null until setIp has assigned it.
     */
    private static InetSocketAddress inetSocketAddress = null;
    private static InetSocketAddress techCollegeAddress = null;
    private static InetSocketAddress collegeAddress = null;
    private static InetSocketAddress vcationalCollegeAddress = null;

    /**
     * Runs on a new thread, so callers learn the result only from the NetEvent; any exception,
     * including a malformed edu.server value, ends in IP_BUNDLE_FALSE.
     */
    public static void setIp() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogProxy.i("TAG", "setIp:IP绑定");
                    // 设置了 edu.server（host:port）时连接该地址，不连学院的服务器
                    String server = System.getProperty("edu.server");
                    if (server != null) {
                        // Splits on the last colon, so "host:9000" gives host "host" and port
                        // 9000; a value with no colon makes substring(0, -1) throw, and a
                        // non-numeric port throws NumberFormatException, both reaching the catch.
                        int colon = server.lastIndexOf(':');
                        inetSocketAddress = new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
                    } else switch (Configuration.CURRENT_COLLEGE) {
                        case Configuration.TECHNOLOGY_COLLEGE:
                            inetSocketAddress = new InetSocketAddress("203.0.113.10", Configuration.PORT);
                            break;

                        case Configuration.COLLEGE:
                            inetSocketAddress = new InetSocketAddress("203.0.113.11", Configuration.PORT);
                            break;

                        case Configuration.VOCATIONAL_COLLEGE:
                            inetSocketAddress = new InetSocketAddress("203.0.113.12", Configuration.PORT);
                            break;
                        default:

                    }
                    LogProxy.i("TAG", "地址绑定成功");
                    EventBus.getDefault().post(new NetEvent(NetEvent.IP_BUNDLE_SUCCESS, "IP bundle success"));
                } catch (Exception e) {
                    LogProxy.i("TAG", "ip地址绑定失败：" + e.getMessage());
                    EventBus.getDefault().post(new NetEvent(NetEvent.IP_BUNDLE_FALSE, "IP bundle false"));
                }
            }
        }).start();

    }

    private Connection() {

    }

    /**
     * Builds a new connector on each call; connectServer calls it only after clear has disposed
     * the previous one.
     */
    private void setConnectProperty() {
        connector = new NioSocketConnector();
        LogProxy.i("TAG", "property init start");
        System.setProperty("java.net.preferIPv6Addresses", "false");
        // MINA counts idle time in seconds, so 720 s (12 minutes) without a read, or without a
        // write, triggers EduClientHandler.sessionIdle.
        connector.getSessionConfig().setReaderIdleTime(60 * 12);
        connector.getSessionConfig().setWriterIdleTime(60 * 12);
        LogProxy.i("TAG", "property 1");
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        LogProxy.i("TAG", "property 2");
        ProtocolCodecFilter filter = new ProtocolCodecFilter(new CodecFactory());
        LogProxy.i("TAG", "property 3");
        // The codec filter sits between the socket and the handler, so messages reaching
        // EduClientHandler.messageReceived come out of CodecFactory's decoder; that method casts
        // them to Packet.
        chain.addLast("codec", filter);
        LogProxy.i("TAG", "property 4");
        // Interval in milliseconds at which MINA checks pending connects for timeout.
        connector.setConnectTimeoutCheckInterval(1000L);
        LogProxy.i("TAG", "property 5");
        connector.setHandler(new EduClientHandler());
        LogProxy.i("TAG", "property 6");
        // Lets connect() with no arguments use the address from setIp, which is why setIp must
        // have completed first.
        connector.setDefaultRemoteAddress(inetSocketAddress);
        LogProxy.i(TAG, "property init finished");
    }

    /**
     * Lazily creates the one shared instance; synchronized so two threads cannot each create one.
     */
    public static synchronized Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }

    /**
     * 链接服务器
     */
    public void connectServer(final boolean isReconnect) {
        LogProxy.i("TAG", "init net");
        // Always starts from a torn-down state, which also drops any live session before the
        // network check.
        clear();
        // Without a network it returns without posting any NetEvent.
        if (!NetUtils.hasPhoneNet(EduApplication.getContext())) {
            LogProxy.i("TAG", "没有网络");
            return;
        }
        if (null != connector && connector.isActive()) {
            return;
        }
        setConnectProperty();
        LogProxy.i("TAG", "init after property");
        try {
            LogProxy.i("TAG", "connector 1");
            // connect() returns at once; the outcome arrives in the listener below on a MINA
            // thread.
            cf = connector.connect();
            LogProxy.i("TAG", "connector 2");
            cf.addListener(new IoFutureListener<ConnectFuture>() {
                @Override
                public void operationComplete(ConnectFuture future) {
                    if (future.isConnected()) {
                        LogProxy.i("TAG", "connector success");
                        // The session becomes visible to isConnected and postPacket only here,
                        // after the connect succeeds.
                        session = future.getSession();
                        // isReconnect only chooses which success event is posted.
                        if (isReconnect)
                            EventBus.getDefault().post(new NetEvent(NetEvent.RE_CONNECT_SUCCESS, "重连链接成功"));
                        else
                            EventBus.getDefault().post(new NetEvent(NetEvent.CONNECT_SUCCESS, "重连链接成功"));

                    } else {
                        LogProxy.i("TAG", "连接服务器失败");
                        EventBus.getDefault().post(new NetEvent(NetEvent.SERVER_REFUSE, "服务器拒接"));
                    }
                }

            });
        } catch (Exception ex) {
            // Exceptions thrown by connect() or addListener are reported with the same
            // SERVER_REFUSE event as a failed connect.
            Log.i("TAG", ex.getMessage());
            EventBus.getDefault().post(new NetEvent(NetEvent.SERVER_REFUSE, "服务器拒接"));
        }

    }

    /**
     * 是否连接上服务器
     *
     * @return
     */
    public boolean isConnected() {
        // Checks the phone network first, so it reports false with no network even while a session
        // object exists.
        if (!NetUtils.hasPhoneNet(EduApplication.getContext())) {
            return false;
        } else {
            // Reads the field once so the null check and isConnected() use the same reference if
            // clear runs on another thread.
            IoSession current = session;
            return current != null && current.isConnected();
        }
    }

    /**
     * 清楚session和配置
     */
    public void clear() {
        // Each field is nulled after disposal, so a second call does nothing further.
        cf = null;
        if (null != connector) {
            connector.dispose();
            connector = null;
        }
        if (null != session) {
            // Disposes the service that owns the session and drops the reference, after which
            // isConnected reports false and postPacket returns null.
            session.getService().dispose();
            session = null;
        }
    }

    /**
     * 获取连接器
     *
     * @return
     */
    public NioSocketConnector getConnector() {
        return connector;
    }

    /**
     * 发送包
     *
     * @param packet
     * @return
     */
    public WriteFuture postPacket(Packet packet) {
        // Returns null instead of writing when not connected, so callers must check the result
        // before using the WriteFuture.
        IoSession current = session;
        if (isConnected() && current != null)
            return current.write(packet);
        return null;
    }


    public void changeCollege() {
        // For the vocational college it returns without posting any event.
        if (Configuration.CURRENT_COLLEGE == Configuration.VOCATIONAL_COLLEGE) return;
        int type = Configuration.getCollegeCode(EduApplication.getContext());
        if (isConnected()) {
            // The label follows the stored college code: COLLEGE gives "本部", any other code
            // "科技学院"; without a connection CLOSE_NET is posted instead.
            EventBus.getDefault().post(new NetEvent(NetEvent.CHANGE_COLLEGE, type == Configuration.COLLEGE ? "本部" : "科技学院"));
        } else {
            EventBus.getDefault().post(new NetEvent(NetEvent.CLOSE_NET, "网络不可用"));
        }
    }


}
