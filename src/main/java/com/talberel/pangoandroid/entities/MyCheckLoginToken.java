/*
 * Result of a login-token call, kept apart from MyCheck: an Ok or Fail response, answer details,
 * the token and two card fields. All are plain stored fields, null until their setters run, and
 * each getter returns what its setter last stored.
 */
package com.talberel.pangoandroid.entities;

public class MyCheckLoginToken
{
	public enum MyCheckLoginTokenResponseType
	{
		Ok, Fail
	}
	
	private MyCheckLoginTokenResponseType mTokenResponse;
	private String mAnswerDetails;
	private String mToken;
	/**
	 * The card expiry and id stay text exactly as stored; nothing here parses or checks them.
	 */
	private String mCCExpDate;
	private String mCCCitizenId;
	
	public MyCheckLoginTokenResponseType getLoginTokenResponse()
	{
		return mTokenResponse;
	}
	
	public void setLoginTokenResponse(MyCheckLoginTokenResponseType responseType)
	{
		this.mTokenResponse = responseType;
	}

	public String getAnswerDetails()
	{
		return mAnswerDetails;
	}

	public void setAnswerDetails(String answerDetails)
	{
		this.mAnswerDetails = answerDetails;
	}
	
	public String getToken()
	{
		return mToken;
	}
	
	public void setToken(String token)
	{
		this.mToken = token;
	}
	
	public String getCCExpDate()
	{
		return mCCExpDate;
	}
	
	public void setCCExpDate(String ccDate)
	{
		this.mCCExpDate = ccDate;
	}
	
	public String getCCCitizenId()
	{
		return mCCCitizenId;
	}
	
	public void setCCCitizenId(String ccId)
	{
		this.mCCCitizenId = ccId;
	}
}
