/*
 * A serializable bean for one item in an evaluation system. It links to its system through
 * evaluationSystemID and has display order, question type and two score fields. toString writes
 * out all nine fields, with name and description in single quotes, in declaration order.
 */
package com.mivitro.edu.domain.teachcomment;

/**
 * One item of an evaluation system.
 */
public class EvaluationSystemItem implements java.io.Serializable {
    private int id;
	/*评价项目名称*/
    private String name;
	/*评价项描述*/
    private String description;
	/*评价项优先级*/
    private int powerLaw;
	/*评价项所属的评价体系ID*/
    private int evaluationSystemID;
    /**
     * Holds the order the item is shown in. Nothing here sorts by it, so callers must do the
     * ordering themselves.
     */
    private int displayorder;
    private int questionTypes;
    /**
     * Separate from uploadScore. The two values are stored, set and printed independently, and
     * neither is worked out from the other.
     */
    private int score;
    // 客户端使用的，表示权重
    private int uploadScore = -1;

    /**
     * Returns -1 until setUploadScore is called, because that field starts at -1 while the other
     * int fields start at 0.
     */
    public int getUploadScore() {
        return uploadScore;
    }

    public void setUploadScore(int uploadScore) {
        this.uploadScore = uploadScore;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPowerLaw() {
        return powerLaw;
    }

    public void setPowerLaw(int powerLaw) {
        this.powerLaw = powerLaw;
    }

    public int getEvaluationSystemID() {
        return evaluationSystemID;
    }

    public void setEvaluationSystemID(int evaluationSystemID) {
        this.evaluationSystemID = evaluationSystemID;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public int getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(int questionTypes) {
        this.questionTypes = questionTypes;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * A null name or description prints as 'null' inside the quotes, because string concatenation
     * turns a null reference into the text null.
     */
    @Override
    public String toString() {
        return "EvaluationSystemItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", powerLaw=" + powerLaw +
                ", evaluationSystemID=" + evaluationSystemID +
                ", displayorder=" + displayorder +
                ", questionTypes=" + questionTypes +
                ", score=" + score +
                ", uploadScore=" + uploadScore +
                '}';
    }
}
