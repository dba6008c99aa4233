/*
 * Plain holder of a college's display name and number, both strings; BaseDataEvent carries a list
 * of these.
 */
package com.mivitro.edu.domain.basedata;

/**
 * 学院，number 为学院编号
 */
public class College {
    private String name;
    private String number;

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
}
