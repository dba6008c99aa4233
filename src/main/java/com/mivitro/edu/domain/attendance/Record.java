/*
 * Serializable attendance row for one student: ids, name, number and the raw status string.
 */
package com.mivitro.edu.domain.attendance;

import java.io.Serializable;

/**
 * 一个学生的十次点名状态，recString 为逗号分隔的状态码（0 未点 100 到 1 未到 2 请假）
 */
public class Record implements Serializable {
    private int id;
    private int timeId;
    private int stuID;
    private String name;
    private String number;
    /**
     * Stored as raw text. Nothing here splits or validates it, so the count and order of codes
     * depend entirely on whoever sets it.
     */
    private String recString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimeId() {
        return timeId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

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

    public String getRecString() {
        return recString;
    }

    public void setRecString(String recString) {
        this.recString = recString;
    }
}
