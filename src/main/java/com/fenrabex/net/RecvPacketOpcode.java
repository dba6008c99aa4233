/*
 * Lists the type byte values of packets the server sends; PacketProcessor sizes its handler table
 * from the largest value and indexes it with each getValue().
 */
package com.fenrabex.net;

public enum RecvPacketOpcode {
    LOGIN(0X01),
    GRADE(0X02),
    EXAMS(0X03),
    COURSE_TABLE(0X04),
    CREATIVE_SCROE(0X05),
    USER_INFO(0X06),
    NOTICE(0X07),
    CARD(0X09),
    TEACHER_COURSE_TABLE(0X14),
    TEACHER_TASK(0X15),
    TEACH_COMMENT(0X1e),
    GET_TEACHER_EXAM(0X16),
    GET_TEACH_PLAN(0X28),
    SEND_NOTICE(0X29),
    GET_EXAM_INFO(0X2A),
    APPROVAL(0X2b),
    CLOSE_CLASS(0x2c),
    ATTENDANCE(0X2E),
    GET_SCHOOL_INFO(0X50),
    SPORT_SCORE(0X57),
    USER_ICON(0X7e),
    /**
     * 0xFF is the largest code, which fixes the table at 256 slots.
     */
    PONG(0XFF),
    STU_ATTENDANCE(0x31),
    TACHER_ATTENDANCE(0x32),
    GET_BASE_DATA(0x64);
    private int code = -2;

    private RecvPacketOpcode(int code) {
        this.code = code;
    }

    /**
     * Changes the shared constant for the whole process; once PacketProcessor is built, its
     * handler stays in the old slot.
     */
    public void setValue(int code) {
        this.code = code;
    }

    public int getValue() {
        return this.code;
    }
}
