/*
 * MyCheck result holding four text values: a Facebook text, a gas category name, a categories
 * string and a receipt car number, each null until set.
 */
package com.talberel.pangoandroid.entities;

public class MyCheckPrefs extends MyCheck
{
	private String mFacebookTxt;
	private String mGasCategoryName;
	/**
	 * Categories are kept as one string, not a list.
	 */
	private String mCategories;
	private String mReceiptCarNum;

	public String getFacebookTxt()
	{
		return mFacebookTxt;
	}

	public void setFacebookTxt(String facebookTxt)
	{
		this.mFacebookTxt = facebookTxt;
	}

	public String getGasCategoryName()
	{
		return mGasCategoryName;
	}

	public void setGasCategoryName(String gasCategoryName)
	{
		this.mGasCategoryName = gasCategoryName;
	}

	public String getCategories()
	{
		return mCategories;
	}

	public void setCategories(String mCategories)
	{
		this.mCategories = mCategories;
	}

	public String getReceiptCarNum()
	{
		return mReceiptCarNum;
	}

	public void setReceiptCarNum(String receiptCarNum)
	{
		this.mReceiptCarNum = receiptCarNum;
	}
}
