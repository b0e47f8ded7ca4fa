/*
 * MyCheck result that adds one code string, null until set.
 */
package com.talberel.pangoandroid.entities;

public class MyCheckCode extends MyCheck
{
	private String mCode;

	public String getCode()
	{
		return mCode;
	}

	public void setCode(String code)
	{
		this.mCode = code;
	}
}
