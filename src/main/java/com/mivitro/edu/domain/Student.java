/*
 * Holds one student's profile as plain fields with a getter and setter each; nothing is validated,
 * defaulted or derived.
 */
package com.mivitro.edu.domain;

/**
 * 学生信息，登录返回的 stud 与个人信息返回的 user
 */
public class Student {
    /**
     * Numeric id that stays 0 until set; it is kept apart from the string number field.
     */
    private int id;
    private String name;
    private String number;
    private String className;
    private String inYear;
    private String speciality;
    private String year;
    /**
     * Permission codes as a single string. User.getPermissions returns this value whenever a
     * student is set, so it is the student-side counterpart of TeachingStaff.qx and must be filled
     * for a logged-in student.
     */
    private String permissions;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInYear() {
        return inYear;
    }

    public void setInYear(String inYear) {
        this.inYear = inYear;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
