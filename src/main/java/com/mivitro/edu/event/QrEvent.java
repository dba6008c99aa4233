/*
 * Extends the base event with two strings, the attendance type and a timestamp, which stay null
 * until their setters run. Only the message is given at construction.
 */
package com.mivitro.edu.event;

/**
 * 学生签到（密码或二维码）结果事件
 */
public class QrEvent extends AbstractEvent {
	private String attendanceType;
	private String timestamp;

	public QrEvent(String msg) {
		super(msg);
	}

	public String getAttendanceType() {
		return attendanceType;
	}

	public void setAttendanceType(String attendanceType) {
		this.attendanceType = attendanceType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
