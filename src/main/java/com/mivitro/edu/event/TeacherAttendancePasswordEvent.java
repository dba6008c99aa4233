/*
 * An event that, beside its message, carries a tcId, a count, a password string, a long uniqueflag
 * and an optionType string. Each is set separately after construction and starts at 0 or null.
 */
package com.mivitro.edu.event;

public class TeacherAttendancePasswordEvent extends AbstractEvent {
	private int tcId;
	private int count;
	private String password;
	/**
	 * A long here, while SyncEvent stores its uniqueflag as an int.
	 */
	private long uniqueflag;
	private String optionType;

	public TeacherAttendancePasswordEvent(String str) {
		super(str);
	}
	
	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public int getTcId() {
		return tcId;
	}

	public void setTcId(int tcId) {
		this.tcId = tcId;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public long getUniqueflag() {
		return uniqueflag;
	}

	public void setUniqueflag(long uniqueflag) {
		this.uniqueflag = uniqueflag;
	}

	
}
