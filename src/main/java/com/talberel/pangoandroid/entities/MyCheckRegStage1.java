/*
 * Result of the first registration stage, separate from MyCheck. It holds an Ok or Fail response,
 * the account id and answer details.
 */
package com.talberel.pangoandroid.entities;

public class MyCheckRegStage1
{
	public enum MyCheckRegStage1ResponseType
	{
		Ok, Fail
	}
	
	/**
	 * Reads 0 until setAccountId runs, so an unset id looks the same as an id of 0.
	 */
	private int mAccountId;
	private String mAnswerDetails;
	/**
	 * Null until setReg1Response runs; getReg1Response then returns it unchanged.
	 */
	private MyCheckRegStage1ResponseType mRegResponse;

	
	public MyCheckRegStage1ResponseType getReg1Response()
	{
		return mRegResponse;
	}
	
	public void setReg1Response(MyCheckRegStage1ResponseType responseType)
	{
		this.mRegResponse = responseType;
	}

	public int getAccountId()
	{
		return mAccountId;
	}

	public void setAccountId(int mAccountId)
	{
		this.mAccountId = mAccountId;
	}

	public String getAnswerDetails()
	{
		return mAnswerDetails;
	}

	public void setAnswerDetails(String answerDetails)
	{
		this.mAnswerDetails = answerDetails;
	}	
}
