/*
 * A serializable bean for one course as it appears in an evaluation: the course and its teacher,
 * the student and classes involved, counts, and several score and weight values. It holds data
 * only, through getter and setter pairs. Whoever fills it must keep fields consistent, for example
 * evaluationCount against stuCount. EvaluationCourseTemplate combines one of these with an
 * evaluation system and its items.
 */
package com.mivitro.edu.domain.teachcomment;

import java.io.Serializable;

public class EvaluationCourse implements Serializable {
	private int courseId;
	private String courseNumber;
	private String courseName;
	private int evaluationCourseType;
	private int teacherId;
	private String teacherName;
	/**
	 * An int rather than a boolean. Any value can be stored, and it starts at 0.
	 */
	private int hasEvaluation;
	/**
	 * A String, while teacherId and tcId are ints, so student identifiers are never handled as
	 * numbers here.
	 */
	private String studentId;
	private int tcId;
	private int stuCount;
	private int evaluationCount;
	private float evaluationScore;
	private String classes;
	/**
	 * Stored as a byte, so the value must fit from -128 to 127.
	 */
	private byte teaEvaluateStu;
	private int evaluatorType;
	private int id;
	/**
	 * A byte score, so callers must cast to byte and values above 127 wrap: (byte) 200 is stored
	 * as -56.
	 */
	private byte proEvalScore;
	private float teaEachScore;
	/**
	 * A byte count with the same limit. Counting past 127 with a byte cast wraps to negative
	 * values, so 128 becomes -128.
	 */
	private byte teaEachCnt;
	/**
	 * A float that starts at 0.0 until setEvaluateWeight is called.
	 */
	private float evaluateWeight;
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public String getCourseNumber() {
		return courseNumber;
	}
	public void setCourseNumber(String courseNumber) {
		this.courseNumber = courseNumber;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public int getEvaluationCourseType() {
		return evaluationCourseType;
	}
	public void setEvaluationCourseType(int evaluationCourseType) {
		this.evaluationCourseType = evaluationCourseType;
	}
	public int getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public int getHasEvaluation() {
		return hasEvaluation;
	}
	public void setHasEvaluation(int hasEvaluation) {
		this.hasEvaluation = hasEvaluation;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public int getTcId() {
		return tcId;
	}
	public void setTcId(int tcId) {
		this.tcId = tcId;
	}
	public int getStuCount() {
		return stuCount;
	}
	public void setStuCount(int stuCount) {
		this.stuCount = stuCount;
	}
	public int getEvaluationCount() {
		return evaluationCount;
	}
	public void setEvaluationCount(int evaluationCount) {
		this.evaluationCount = evaluationCount;
	}
	public float getEvaluationScore() {
		return evaluationScore;
	}
	public void setEvaluationScore(float evaluationScore) {
		this.evaluationScore = evaluationScore;
	}
	public String getClasses() {
		return classes;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
	public byte getTeaEvaluateStu() {
		return teaEvaluateStu;
	}
	public void setTeaEvaluateStu(byte teaEvaluateStu) {
		this.teaEvaluateStu = teaEvaluateStu;
	}
	public int getEvaluatorType() {
		return evaluatorType;
	}
	public void setEvaluatorType(int evaluatorType) {
		this.evaluatorType = evaluatorType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public byte getProEvalScore() {
		return proEvalScore;
	}
	public void setProEvalScore(byte proEvalScore) {
		this.proEvalScore = proEvalScore;
	}
	public float getTeaEachScore() {
		return teaEachScore;
	}
	public void setTeaEachScore(float teaEachScore) {
		this.teaEachScore = teaEachScore;
	}
	public byte getTeaEachCnt() {
		return teaEachCnt;
	}
	public void setTeaEachCnt(byte teaEachCnt) {
		this.teaEachCnt = teaEachCnt;
	}
	public float getEvaluateWeight() {
		return evaluateWeight;
	}
	public void setEvaluateWeight(float evaluateWeight) {
		this.evaluateWeight = evaluateWeight;
	}

}
