/*
 * Collects request parameters as an ArrayList of name-value pairs, letting callers add string, int
 * or double values that are turned into text as they are added. paramsToString then renders the
 * list as one line while dropping credential entries.
 */
package com.talberel.pangoandroid.entities;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("serial")
public class CommParams extends ArrayList<NameValuePair>
{
	public void add(String aParamName, String aParamValue)
	{
		add(new BasicNameValuePair(aParamName, aParamValue));
	}

	/**
	 * Integer.toString gives plain decimal text, so 42 is stored as "42".
	 */
	public void add(String aParamName, int aParamValue)
	{
		add(new BasicNameValuePair(aParamName, Integer.toString(aParamValue)));
	}

	/**
	 * Double.toString always keeps a decimal point, so 3 becomes "3.0" and 2.5 becomes "2.5".
	 */
	public void add(String aParamName, double aParamValue)
	{
		add(new BasicNameValuePair(aParamName, Double.toString(aParamValue)));
	}

	//
	// param list as text, leaving out credentials
	//
	public String paramsToString()
	{
		StringBuilder sb = new StringBuilder();

		NameValuePair nvp = null;
		for (int i = 0; i < size(); i++)
		{
			nvp = get(i);
			// The match ignores case, so "PASSWORD" or "username" are left out too; each kept pair
			// prints as name=value followed by "; ".
			if(!(nvp.getName().equalsIgnoreCase("signature") ||
				 nvp.getName().equalsIgnoreCase("password") ||
				 nvp.getName().equalsIgnoreCase("userName")))
			{
			sb.append(nvp.toString() + "; ");
			}
		}
		// An empty list, or one holding only credential entries, gives an empty string here.
		if (sb.length() < 2)
			return sb.toString();

		// Cuts the trailing separator, so "a=1; b=2; " becomes "a=1; b=2".
		return sb.substring(0, sb.length() - 2).toString();
	}
}
