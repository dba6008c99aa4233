/*
 * An event that only passes its message string on to AbstractEvent's constructor.
 */
package com.mivitro.edu.event;

public class ActivityFinishEvent extends AbstractEvent {
	public ActivityFinishEvent(String str) {
		super(str);
	}
}
