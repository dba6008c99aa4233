/*
 * Holds one staff member's profile as plain string and int fields, each with a getter and setter
 * and no checks.
 */
package com.mivitro.edu.domain;

/**
 * 教职工信息，登录返回的 teacher；first 为学期开始日期，qx 为权限
 */
public class TeachingStaff {
    private int id;
    private String name;
    private String number;
    /**
     * college and collegeName are set separately, and nothing here keeps them consistent with each
     * other.
     */
    private String college;
    private String collegeName;
    private String nationality;
    private String offices;
    /**
     * Kept as raw text; nothing here parses it, so whatever date format the caller supplies is
     * stored unchanged.
     */
    private String first;
    /**
     * Permission codes. User.getPermissions falls back to this value when no student is set, so it
     * must be filled for a logged-in teacher.
     */
    private String qx;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getOffices() {
        return offices;
    }

    public void setOffices(String offices) {
        this.offices = offices;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getQx() {
        return qx;
    }

    public void setQx(String qx) {
        this.qx = qx;
    }
}
