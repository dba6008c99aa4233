/*
 * A sync event that carries, beside its message, a date and an operation as strings, a long
 * last-time value, a position, a unique flag and a tcId. Each field is a plain field with
 * accessors and starts at null or 0.
 */
package com.mivitro.edu.event;

public class SyncEvent extends AbstractEvent {
	private String date;
	private String op;
	private long lasttime;
	private int pos;
	/**
	 * An int here, while the password and record events store uniqueflag as a long.
	 */
	private int uniqueflag;
	private int tcId;

	public SyncEvent(String str) {
		super(str);
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public long getLasttime() {
		return lasttime;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getUniqueflag() {
		return uniqueflag;
	}

	public void setUniqueflag(int uniqueflag) {
		this.uniqueflag = uniqueflag;
	}

	public int getTcId() {
		return tcId;
	}

	public void setTcId(int tcId) {
		this.tcId = tcId;
	}

}
