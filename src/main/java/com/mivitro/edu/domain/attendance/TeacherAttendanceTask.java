/*
 * Holds one attendance task as a plain data bean: identifiers and display text for a course and
 * class, its hour totals and student count, and two lists of time entries and records. Both lists
 * start null. The setters keep the caller's list itself, so the task and the caller share one list
 * object. Only setHasLoadData changes the load flag; no method here links it to what the lists
 * contain.
 */
package com.mivitro.edu.domain.attendance;

import java.util.List;

public class TeacherAttendanceTask {
	
	//纯编号
	private int tcID;
	
	//展示的名称
	private String aliasName;
	
	//课程名称
	private String courseName;
	
	//总课程时间
	private int courseHour;
	
	//总理论时间
	private int theoryHour;
	
	//班级
	private String className;
	
	//时间列表
	private List<TeacherAttandenceTimes> timeList;
	
	//记录列表
	private List<TeacherAttendceRecord> recordList;
	
	//此班级的学生人数
	private int stuCnt;
	
	
	/**
	 * Starts false. Callers must set and check it themselves, because filling timeList or
	 * recordList does not change it.
	 */
	private boolean hasLoadData;


	public int getTcID() {
		return tcID;
	}


	public void setTcID(int tcID) {
		this.tcID = tcID;
	}


	public String getAliasName() {
		return aliasName;
	}


	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}


	public String getCourseName() {
		return courseName;
	}


	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}


	public int getCourseHour() {
		return courseHour;
	}


	public void setCourseHour(int courseHour) {
		this.courseHour = courseHour;
	}


	public int getTheoryHour() {
		return theoryHour;
	}


	public void setTheoryHour(int theoryHour) {
		this.theoryHour = theoryHour;
	}


	public String getClassName() {
		return className;
	}


	public void setClassName(String className) {
		this.className = className;
	}


	public int getStuCnt() {
		return stuCnt;
	}


	public void setStuCnt(int stuCnt) {
		this.stuCnt = stuCnt;
	}


	public boolean isHasLoadData() {
		return hasLoadData;
	}


	public void setHasLoadData(boolean hasLoadData) {
		this.hasLoadData = hasLoadData;
	}


	public List<TeacherAttandenceTimes> getTimeList() {
		return timeList;
	}


	/**
	 * Keeps the reference it is given. Later changes the caller makes to that list show up through
	 * getTimeList.
	 */
	public void setTimeList(List<TeacherAttandenceTimes> timeList) {
		this.timeList = timeList;
	}


	public List<TeacherAttendceRecord> getRecordList() {
		return recordList;
	}


	/**
	 * Same sharing as setTimeList: the record list is stored as given, not copied.
	 */
	public void setRecordList(List<TeacherAttendceRecord> recordList) {
		this.recordList = recordList;
	}
	
	
	
	
	

}
