/*
 * Plain record of one lesson-adjustment request; implementing Serializable lets it travel as an
 * Intent extra or inside a Bundle.
 */
package com.mivitro.edu.domain;

import java.io.Serializable;

/**
 * 调停课申请，state 0 等待审批 1 通过 其他不通过，type 1 停课 其他调课
 */
public class AdjustLesson implements Serializable {
    private int id;
    /**
     * start and end are stored as text; this class neither parses them nor checks that start comes
     * before end.
     */
    private String start;
    private String end;
    private String teacherName;
    /**
     * type and state are raw ints with no range check, so turning them into labels is left to the
     * code that reads them.
     */
    private int type;
    private int state;
    private String reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
