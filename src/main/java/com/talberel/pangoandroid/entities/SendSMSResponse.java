package com.talberel.pangoandroid.entities;

/**
 * Message container for asynchronous SMS send 
 * 
 */
public class SendSMSResponse
{
	private SendSMSResponseType mResponseType;
	
	public SendSMSResponseType getResponseType()
	{
		return mResponseType;
	}
	
	public void setResponseType(SendSMSResponseType responseType)
	{
		mResponseType = responseType;
	}

	/**
	 * Possible types of statuses for SMS verification send
	 */
	public enum SendSMSResponseType
	{
		/**
		 * Represents a sendSMS response where data was successfully got.
		 */
		Success,

		/**
		 * Represents a sendSMS response where data could not be received.
		 */
		Fail,
	}
}
