/*
 * Pairs an untyped payload with a message; receivers cast getObject to whatever type they expect.
 */
package com.mivitro.edu.event;

/**
 * 携带一个对象的事件（考勤的 Times，教评模板等）
 */
public class ObjectEvent extends AbstractEvent {
	private Object object;

	public ObjectEvent(Object object, String msg) {
		super(msg);
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
