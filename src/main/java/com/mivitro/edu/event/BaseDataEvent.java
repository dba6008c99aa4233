/*
 * Adds an int code and a college list to the base event. code is 0 until set, and a receiver that
 * reads colleges before setColleges runs gets null.
 */
package com.mivitro.edu.event;

import com.mivitro.edu.domain.basedata.College;

import java.util.List;

/**
 * 基础数据返回事件，code 1 为学院列表
 */
public class BaseDataEvent extends AbstractEvent {
	private int code;
	private List<College> colleges;

	public BaseDataEvent(String msg) {
		super(msg);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<College> getColleges() {
		return colleges;
	}

	public void setColleges(List<College> colleges) {
		this.colleges = colleges;
	}
}
