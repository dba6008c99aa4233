/*
 * Application states, background with code 1 and foreground with code 2. setValue changes the code
 * on the single shared constant, so the new value is seen everywhere.
 */
package com.mivitro.edu.enumdata;

public enum ApplicationStatus {
	
	BACKGROUNDER(1), FOREGROUNDER(2);
	
	int code = -1;
	
	private ApplicationStatus(int code){
		this.code = code;
	}
	
	public void setValue(int code){
		this.code = code;
	}
	
	public int getValue(){
		return this.code;
	}

}
