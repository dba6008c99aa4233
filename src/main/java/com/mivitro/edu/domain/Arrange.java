/*
 * Carries one scheduling record as plain properties: week and weekday values, section and period
 * values, course, teacher, room and class names, and several numeric ids. Nothing is validated or
 * derived. Each setter stores its argument unchanged and each getter returns it as stored, so ints
 * stay 0 and strings null until set. Alongside these fields it keeps a change flag and a
 * StopClassDialog.ArrangeInfo object, which callers attach and read through their own accessors.
 */
package com.mivitro.edu.domain;

import com.mivitro.edu.dialog.StopClassDialog;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so serializing an instance with info set
 * works only if StopClassDialog.ArrangeInfo is itself serializable.
 */
public class Arrange implements Serializable,Cloneable{

    private int weekDay;
    /**
     * The field, both of its accessors and toString all use the spelling coursrName, so any lookup
     * by name must match that spelling exactly.
     */
    private String coursrName;
    private int roomId;
    private int tcId;
    private int period;
    private String teacherName;
    private int id;
    private int weekId;
    private String roomNumber;
    private int startSection;
    private String courseSection;
    private int periodType;
    private String weekName;
    private String classesName;
    private int teacherId;
    private int building;

    /**
     * Starts false and only setChange alters it; within this class nothing reads it except
     * isChange.
     */
    private boolean change;
    /**
     * Its type is a nested class of the dialog, so this domain class depends on the dialog class;
     * the field is null until setInfo is called.
     */
    private StopClassDialog.ArrangeInfo info;

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setCoursrName(String coursrName) {
        this.coursrName = coursrName;
    }

    public String getCoursrName() {
        return coursrName;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setTcId(int tcId) {
        this.tcId = tcId;
    }

    public int getTcId() {
        return tcId;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setWeekId(int weekId) {
        this.weekId = weekId;
    }

    public int getWeekId() {
        return weekId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
    }

    public int getStartSection() {
        return startSection;
    }

    public void setCourseSection(String courseSection) {
        this.courseSection = courseSection;
    }

    public String getCourseSection() {
        return courseSection;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    /**
     * Prints fifteen of the eighteen fields in declaration order and leaves out building, change
     * and info. Two entries that differ only in those three fields print the same.
     */
    @Override
    public String toString() {
        return "Arrange{" +
                "weekDay=" + weekDay +
                ", coursrName='" + coursrName + '\'' +
                ", roomId=" + roomId +
                ", tcId=" + tcId +
                ", period=" + period +
                ", teacherName='" + teacherName + '\'' +
                ", id=" + id +
                ", weekId=" + weekId +
                ", roomNumber='" + roomNumber + '\'' +
                ", startSection=" + startSection +
                ", courseSection='" + courseSection + '\'' +
                ", periodType=" + periodType +
                ", weekName='" + weekName + '\'' +
                ", classesName='" + classesName + '\'' +
                ", teacherId=" + teacherId +
                '}';
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public StopClassDialog.ArrangeInfo getInfo() {
        return info;
    }

    public void setInfo(StopClassDialog.ArrangeInfo info) {
        this.info = info;
    }


    public int getBuilding() {
        return building;
    }

    public void setBuilding(int building) {
        this.building = building;
    }
}
