/*
 * Holds one teaching task, mapped through afinal's SQLite annotations. tcID is marked as the key
 * and checked is marked transient, so only the remaining fields map to columns. The rest is plain
 * getters and setters.
 */
package com.mivitro.edu.domain;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 教师的教学任务，tcID 为教学班号
 */
public class TeacherTask {
    /**
     * Annotated as the table key, so two tasks with the same tcID map to the same stored row.
     */
    @Id
    private int tcID;
    private String className;
    private String courseName;
    private String aliasName;
    private int courseHour;
    private int theoryHour;
    private int stuCnt;
    /**
     * Excluded from storage. It is a selection flag that reads false on any task loaded back from
     * the database, because it is never saved.
     */
    @Transient
    private boolean checked;

    public int getTcID() {
        return tcID;
    }

    public void setTcID(int tcID) {
        this.tcID = tcID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(int courseHour) {
        this.courseHour = courseHour;
    }

    public int getTheoryHour() {
        return theoryHour;
    }

    public void setTheoryHour(int theoryHour) {
        this.theoryHour = theoryHour;
    }

    public int getStuCnt() {
        return stuCnt;
    }

    public void setStuCnt(int stuCnt) {
        this.stuCnt = stuCnt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
