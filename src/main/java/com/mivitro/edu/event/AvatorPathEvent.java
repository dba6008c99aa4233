/*
 * An event whose message string is the path, returned unchanged by getPath from the inherited msg
 * field.
 */
package com.mivitro.edu.event;

public class AvatorPathEvent extends AbstractEvent {

	public AvatorPathEvent(String str) {
		super(str);
	}

	public String getPath() {
		return msg;
	}
}
