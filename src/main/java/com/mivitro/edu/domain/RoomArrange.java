/*
 * Holds one room-usage entry as plain fields: the building, room, course, teacher and week it
 * belongs to, plus the list of class names that share it. Each field has a getter and setter pair,
 * and nothing is checked or derived.
 */
package com.mivitro.edu.domain;

import java.util.List;

/**
 * 教室使用情况，按教学楼分组
 */
public class RoomArrange {
    private String building;
    private String roomName;
    private String coursrName;
    private String teacherName;
    private String weekName;
    /**
     * The setter stores the caller's list reference itself, so later changes the caller makes to
     * that list show through here.
     */
    private List<String> classes;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCoursrName() {
        return coursrName;
    }

    public void setCoursrName(String coursrName) {
        this.coursrName = coursrName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public List<String> getClasses() {
        return classes;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }
}
