package com.mivitro.edu.event;

import com.mivitro.edu.domain.attendance.TeacherAttendanceTask;

import java.util.List;

public class TeacherAttendanceTaskEvent extends AbstractEvent {
	
	/**
	 * Stays null until setTeacherTasks is called, so readers must handle null. taskTimestamp
	 * likewise reads 0 until set.
	 */
	List<TeacherAttendanceTask> teacherTasks = null;
	long taskTimestamp;
	
	public TeacherAttendanceTaskEvent(String str) {
		super(str);
	}
	public List<TeacherAttendanceTask> getTeacherTasks() {
		return teacherTasks;
	}
	public void setTeacherTasks(List<TeacherAttendanceTask> teacherTasks) {
		this.teacherTasks = teacherTasks;
	}
	public long getTaskTimestamp() {
		return taskTimestamp;
	}
	public void setTaskTimestamp(long taskTimestamp) {
		this.taskTimestamp = taskTimestamp;
	}

}
