/*
 * One course result: course name, point score, selection property text, score, score type and
 * check method as strings, plus the flag code.
 */
package com.mivitro.edu.domain;

/**
 * 成绩，flag 1 不及格 2 及格 3 等级制
 */
public class Grade {
    private String courseName;
    /**
     * pointScore and score are strings, so no numeric range is enforced and graded values can be
     * held as plain text.
     */
    private String pointScore;
    private String chosePropertyStr;
    /**
     * flag is not checked against its documented values; any other int is stored as given.
     */
    private int flag;
    private String score;
    private String scoreTypeDesc;
    private String checkWay;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPointScore() {
        return pointScore;
    }

    public void setPointScore(String pointScore) {
        this.pointScore = pointScore;
    }

    public String getChosePropertyStr() {
        return chosePropertyStr;
    }

    public void setChosePropertyStr(String chosePropertyStr) {
        this.chosePropertyStr = chosePropertyStr;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreTypeDesc() {
        return scoreTypeDesc;
    }

    public void setScoreTypeDesc(String scoreTypeDesc) {
        this.scoreTypeDesc = scoreTypeDesc;
    }

    public String getCheckWay() {
        return checkWay;
    }

    public void setCheckWay(String checkWay) {
        this.checkWay = checkWay;
    }
}
