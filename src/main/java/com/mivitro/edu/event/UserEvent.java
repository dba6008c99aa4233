/*
 * Either a message-only event whose user is null, or a Student payload with an empty message.
 */
package com.mivitro.edu.event;

import com.mivitro.edu.domain.Student;

/**
 * 学生信息返回事件
 */
public class UserEvent extends AbstractEvent {
	private Student user;

	public UserEvent(String msg) {
		super(msg);
	}

	public UserEvent(Student user) {
		super("");
		this.user = user;
	}

	public Student getUser() {
		return user;
	}
}
