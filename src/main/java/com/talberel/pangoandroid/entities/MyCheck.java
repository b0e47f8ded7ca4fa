/*
 * Base result of a MyCheck call: a response type (Success, Fail or User_not_logged_in) and an
 * error message, which subclasses extend with their own payload.
 */
package com.talberel.pangoandroid.entities;

public class MyCheck
{

	public enum MyCheckResponseType
	{
		Success, Fail, User_not_logged_in
	}

	private MyCheckResponseType mResponseType;

	/**
	 * Starts empty, so getErrorMsg gives "" rather than null until a setter changes it.
	 */
	private String mErrorMsg = "";

	public MyCheckResponseType getResponseType()
	{
		return mResponseType;
	}

	public void setResponseType(MyCheckResponseType responseType)
	{
		this.mResponseType = responseType;
	}

	public String getErrorMsg()
	{
		return mErrorMsg;
	}

	public void setErrorMsg(String mErrorMsg)
	{
		this.mErrorMsg = mErrorMsg;
	}
}
