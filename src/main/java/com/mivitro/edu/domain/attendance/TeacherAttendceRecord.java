/*
 * Serializable per-student attendance state. TeacherAttendanceDetailAdapter reads and writes rec
 * at index curTime, and sets modify when it changes a status.
 */
package com.mivitro.edu.domain.attendance;

import java.io.Serializable;
import java.util.List;

/**
 * 一个学生在各次点名中的状态
 */
public class TeacherAttendceRecord implements Serializable {
    private int stuID;
    private String name;
    private String number;
    /**
     * Holds one status code per roll call. The adapter calls get and set at curTime, so the list
     * must be mutable, longer than curTime, and free of nulls at that index.
     */
    private List<Integer> rec;
    private int curTime;
    /**
     * Set to true by the adapter's mark method; nothing shown here clears it.
     */
    private boolean modify;

    public int getStuID() {
        return stuID;
    }

    public void setStuID(int stuID) {
        this.stuID = stuID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<Integer> getRec() {
        return rec;
    }

    public void setRec(List<Integer> rec) {
        this.rec = rec;
    }

    public int getCurTime() {
        return curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }
}
