/*
 * An event carrying an fid and tcId pair, an operation string and a long uniqueflag beside its
 * message. All four start at 0 or null until their setters are called.
 */
package com.mivitro.edu.event;

public class TeacherAttendanceRecordEvent extends AbstractEvent {
	private int fid;
	private int tcId;
	private String operation;
	private long uniqueflag;

	public TeacherAttendanceRecordEvent(String str) {
		super(str);
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getTcId() {
		return tcId;
	}

	public void setTcId(int tcId) {
		this.tcId = tcId;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public long getUniqueflag() {
		return uniqueflag;
	}

	public void setUniqueflag(long uniqueflag) {
		this.uniqueflag = uniqueflag;
	}
}
