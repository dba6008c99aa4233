/*
 * An event holding just a message string, which goes to AbstractEvent.
 */
package com.mivitro.edu.event;

public class SportTestScoreEvent extends AbstractEvent {

	public SportTestScoreEvent(String str) {
		super(str);
	}
}
