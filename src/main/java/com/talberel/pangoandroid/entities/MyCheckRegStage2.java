/*
 * Result of the second registration stage, separate from MyCheck. It holds an Ok or Fail response,
 * the account id and answer details.
 */
package com.talberel.pangoandroid.entities;

public class MyCheckRegStage2
{
	public enum MyCheckRegStage2ResponseType
	{
		Ok, Fail
	}
	
	/**
	 * Reads 0 until setAccountId runs, so an unset id looks the same as an id of 0.
	 */
	private int mAccountId;
	private String mAnswerDetails;
	/**
	 * Null until setReg2Response runs; getReg2Response then returns it unchanged.
	 */
	private MyCheckRegStage2ResponseType mRegResponse;

	
	public MyCheckRegStage2ResponseType getReg2Response()
	{
		return mRegResponse;
	}
	
	public void setReg2Response(MyCheckRegStage2ResponseType responseType)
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
