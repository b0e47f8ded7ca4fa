/*
 * Holds a single text field named ok and returns it unchanged from getAnswer, or null if it was
 * never set.
 */
package com.talberel.pangoandroid.responses;

public class LoginLogoutValidateResponse {
	
	public String ok;
	
	public String getAnswer() {
		
		return ok;
	}
}
