/*
 * reason joins the class name and the message with a colon; for example, IOException and closed
 * give IOException:closed.
 */
package com.mivitro.edu.event;

/**
 * 处理数据包时发生的异常
 */
public class ExceptionEvent extends AbstractEvent {
	private String reason;

	public ExceptionEvent(String exceptionClassName, String message) {
		super(message);
		this.reason = exceptionClassName + ":" + message;
	}

	public String getReason() {
		return reason;
	}
}
