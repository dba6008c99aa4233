/*
 * One innovation-credit entry with score, title, state and audit text, all kept as strings with no
 * parsing.
 */
package com.mivitro.edu.domain;

/**
 * 创新学分
 */
public class CreativeScore {
    /**
     * score is text, so any sum or comparison needs the caller to parse it first.
     */
    private String score;
    private String title;
    private String state;
    private String audit;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }
}
