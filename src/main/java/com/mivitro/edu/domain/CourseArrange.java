/*
 * One timetable entry: section, room, teacher, week text and course name as strings, plus the
 * weekday number.
 */
package com.mivitro.edu.domain;

/**
 * 课表中的一节课，weekN 为星期几（1 为星期一）
 */
public class CourseArrange {
    private String part;
    private String room;
    private String teacher;
    private String week;
    private String course;
    /**
     * weekN counts from 1, while CourseFragmentAdapter page positions count from 0 with 周一 at page
     * 0, so Monday's entries belong on page weekN - 1.
     */
    private int weekN;

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public int getWeekN() {
        return weekN;
    }

    public void setWeekN(int weekN) {
        this.weekN = weekN;
    }
}
