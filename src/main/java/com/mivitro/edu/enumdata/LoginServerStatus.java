/*
 * Login states NO_LOGIN with code 1 and LOGIN_SUCCESS with code 3. The constructor overwrites the
 * field's default of 1, and setValue changes the code on the one shared constant.
 */
package com.mivitro.edu.enumdata;

public enum LoginServerStatus {

	NO_LOGIN(1),

	LOGIN_SUCCESS(3);
	
	
	
	int code = 1;
	
	private LoginServerStatus(int code){
		
		this.code = code;
	}
	
	public void setValue(int code){
		
		this.code = code;
	}
	
	public int getValue(){
		
		return code;
	}
	
}
