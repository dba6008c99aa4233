/*
 * Stores a message fixed at construction and a mutable int type that stays 0 until setType is
 * called.
 */
package com.mivitro.edu.event;

/**
 * 所有 EventBus 事件的基类：一条提示信息和一个结果类型
 */
public abstract class AbstractEvent {
	protected String msg;
	protected int type;

	public AbstractEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
