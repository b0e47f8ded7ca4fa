package com.talberel.pangoandroid.network.responses;

import java.util.ArrayList;

/**
 * Reads the outcome of a car wash registration reply from its tblAnswer rows.
 */
public class CarWashRegResponse
{
	public class tblAnswer
	{
		public String		p_OutIntAnswer;
		public String		p_OutStrAnswerDetails;

	}


	public ArrayList<tblAnswer> tblAnswer;

	/**
	 * Only the first row is read; a null or empty list makes both getters return null.
	 */
	public String getAnswerCode()
	{
		String retVal= null;

		if (null != tblAnswer && !tblAnswer.isEmpty())
		{
			retVal= tblAnswer.get(0).p_OutIntAnswer;
		}

		return retVal;
	}


	public String getAnswerString()
	{
		String retVal= null;

		if (null != tblAnswer && !tblAnswer.isEmpty())
		{
			retVal= tblAnswer.get(0).p_OutStrAnswerDetails;
		}

		return retVal;
	}
}
