/*
 * Holds one course of a lesson-adjustment request: the classes and the course as strings plus a
 * list of source strings, exposed through plain getters and setters with no checks.
 */
package com.mivitro.edu.domain;

import java.util.List;

/**
 * 调停课申请中的一门课
 */
public class AdjustCourseInfo {
    private String classes;
    private String course;
    private List<String> sources;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public List<String> getSources() {
        return sources;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }
}
