/*
 * One notice with an id, title, content, sender, creation time, an int person field and a college
 * id, exposed through plain getters and setters.
 */
package com.mivitro.edu.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 通知公告
 */
public class Notice implements Serializable {
    /**
     * Implementing Serializable, with Date also Serializable, lets a whole Notice be passed as an
     * Intent extra.
     */
    private int id;
    private String title;
    private String content;
    private String sender;
    /**
     * createDate is held as a java.util.Date rather than text, so formatting it for display is
     * left to the code that reads it.
     */
    private Date createDate;
    private int person;
    private String collegeID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public String getCollegeID() {
        return collegeID;
    }

    public void setCollegeID(String collegeID) {
        this.collegeID = collegeID;
    }
}
