/*
 * Carries what a user fills in for a lesson-adjustment request; the constructor sets all five
 * fields, and the setters allow later edits.
 */
package com.mivitro.edu.domain;

import java.io.Serializable;

/**
 * 一次调停课申请的填写内容
 */
public class Apply implements Serializable {
    /**
     * Begin and end times are strings in whatever format the caller supplies; nothing here
     * validates them or their order.
     */
    private String beginTime;
    private String endTime;
    private int type;
    private String reason;
    /**
     * Because the class is Serializable, an Apply can be passed whole as an Intent extra or stored
     * in a Bundle.
     */
    private String collegeId;

    public Apply(String beginTime, String endTime, int type, String reason, String collegeId) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.type = type;
        this.reason = reason;
        this.collegeId = collegeId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }
}
