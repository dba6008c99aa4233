/*
 * Maps received opcode values to PacketHandler instances through an array indexed by
 * RecvPacketOpcode.getValue(). getInstance builds the array and fills it through set() under the
 * same lock, so callers never see an empty table. EduClientHandler then looks handlers up by the
 * packet's unsigned type byte. Eleven opcodes get explicitly constructed handlers, and the other
 * fourteen take whatever ListHandlerFactory returns.
 */
package com.fenrabex.net;

import com.fenrabex.net.handler.AttendanceHandler;
import com.fenrabex.net.handler.BaseDataHandler;
import com.fenrabex.net.handler.KeepAliveHandler;
import com.fenrabex.net.handler.ListHandlerFactory;
import com.fenrabex.net.handler.LoginHandler;
import com.fenrabex.net.handler.NFCHandler;
import com.fenrabex.net.handler.NoticeHandler;
import com.fenrabex.net.handler.PacketHandler;
import com.fenrabex.net.handler.SportTestHandler;
import com.fenrabex.net.handler.StudentAttendanceHandler;
import com.fenrabex.net.handler.TeacherAttendanceHandler;
import com.fenrabex.net.handler.UserIconHandler;
import com.fenrabex.net.handler.UserInfoHandler;
import com.fenrabex.util.LogProxy;

public final class PacketProcessor {
    private static PacketProcessor instance;
    private static final String TAG = PacketProcessor.class.getCanonicalName();
    /**
     * Indexed directly by opcode value; slots with no registration stay null.
     */
    private PacketHandler[] handlers;

    private PacketProcessor() {
        // Sizes the table to the largest opcode plus one: PONG is 0xFF, so there are 256 slots,
        // enough for any unsigned byte.
        int maxOp = 0;
        for (RecvPacketOpcode op : RecvPacketOpcode.values()) {
            if (op.getValue() > maxOp) {
                maxOp = op.getValue();
            }
        }
        handlers = new PacketHandler[maxOp + 1];
    }

    public static synchronized PacketProcessor getInstance() {
        if (instance == null) {
            instance = new PacketProcessor();
            // Registration finishes before instance is returned, inside the synchronized method.
            instance.set();
        }
        return instance;
    }

    /**
     * A later call for the same opcode replaces the earlier handler; a value outside the table is
     * only printed, not registered.
     */
    public void register(RecvPacketOpcode code, PacketHandler handler) {
        try {
            handlers[code.getValue()] = handler;
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            aioobe.printStackTrace();
        }
    }

    private void register(RecvPacketOpcode code) {
        // The factory decides the handler; if it returns null the slot stays empty and getHandler
        // drops such packets.
        register(code, ListHandlerFactory.getHandler(code));
    }

    /**
     * 获取相应的处理器进行分析数据
     *
     * @param key
     * @return
     */
    public PacketHandler getHandler(int key) {
        // The range check keeps indexing inside the table, so key 300 or -1 returns null.
        if (key >= handlers.length || key < 0) {
            return null;
        }
        PacketHandler packetHandler = handlers[key];
        if (packetHandler == null) {
            LogProxy.i(TAG, "控制器为空，丢弃");
            return null;
        }
        return packetHandler;
    }


    /**
     * Calling it again re-registers new handler objects over the same slots.
     */
    public void set() {
        register(RecvPacketOpcode.LOGIN, new LoginHandler());
        register(RecvPacketOpcode.USER_INFO, new UserInfoHandler());
        register(RecvPacketOpcode.USER_ICON, new UserIconHandler());
        register(RecvPacketOpcode.SEND_NOTICE, new NoticeHandler());
        register(RecvPacketOpcode.ATTENDANCE, new AttendanceHandler());
        register(RecvPacketOpcode.CARD, new NFCHandler());
        register(RecvPacketOpcode.SPORT_SCORE, new SportTestHandler());
        register(RecvPacketOpcode.STU_ATTENDANCE, new StudentAttendanceHandler());
        register(RecvPacketOpcode.TACHER_ATTENDANCE, new TeacherAttendanceHandler());
        register(RecvPacketOpcode.GET_BASE_DATA, new BaseDataHandler());
        register(RecvPacketOpcode.PONG, new KeepAliveHandler());
        // The remaining opcodes use handlers from ListHandlerFactory.
        register(RecvPacketOpcode.GRADE);
        register(RecvPacketOpcode.CREATIVE_SCROE);
        register(RecvPacketOpcode.EXAMS);
        register(RecvPacketOpcode.COURSE_TABLE);
        register(RecvPacketOpcode.NOTICE);
        register(RecvPacketOpcode.TEACHER_COURSE_TABLE);
        register(RecvPacketOpcode.TEACHER_TASK);
        register(RecvPacketOpcode.GET_EXAM_INFO);
        register(RecvPacketOpcode.GET_SCHOOL_INFO);
        register(RecvPacketOpcode.GET_TEACH_PLAN);
        register(RecvPacketOpcode.GET_TEACHER_EXAM);
        register(RecvPacketOpcode.APPROVAL);
        register(RecvPacketOpcode.CLOSE_CLASS);
        register(RecvPacketOpcode.TEACH_COMMENT);

    }
}
