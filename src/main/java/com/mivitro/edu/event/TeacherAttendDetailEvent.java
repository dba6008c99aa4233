/*
 * An event carrying the attendance time list and record list for one tcId, the same two list types
 * that TeacherAttendanceTask holds. The lists are stored as given, not copied, and stay null until
 * set.
 */
package com.mivitro.edu.event;

import com.mivitro.edu.domain.attendance.TeacherAttandenceTimes;
import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;

import java.util.List;

public class TeacherAttendDetailEvent extends AbstractEvent {
	/**
	 * 0 until setTcId is called.
	 */
	private int tcId;
	private List<TeacherAttandenceTimes> timesList;
	private List<TeacherAttendceRecord> recordList;
	public TeacherAttendDetailEvent(String str) {
		super(str);
	}
	public int getTcId() {
		return tcId;
	}
	public void setTcId(int tcId) {
		this.tcId = tcId;
	}
	public List<TeacherAttandenceTimes> getTimesList() {
		return timesList;
	}
	public void setTimesList(List<TeacherAttandenceTimes> timesList) {
		this.timesList = timesList;
	}
	public List<TeacherAttendceRecord> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<TeacherAttendceRecord> recordList) {
		this.recordList = recordList;
	}
	
}
