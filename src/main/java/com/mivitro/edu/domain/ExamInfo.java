/*
 * Plain holder for one exam listing: course name, room name, test time and tea as strings, plus a
 * short num. The accessors store and return values unchanged, so the strings stay null and num
 * stays 0 until set.
 */
package com.mivitro.edu.domain;

public class ExamInfo {
    private String courseName;
    private String roomName;
    private String testTime;
    private String tea;
    /**
     * Declared as a short, so a caller must narrow any value outside -32768 to 32767 before
     * passing it to setNum.
     */
    private short num;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTea() {
        return tea;
    }

    public void setTea(String tea) {
        this.tea = tea;
    }

    public short getNum() {
        return num;
    }

    public void setNum(short num) {
        this.num = num;
    }
}
