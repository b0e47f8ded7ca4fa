/*
 * Holds the answer rows of a registration reply. The two getters read the code and details text of
 * the first row, and each returns null when the list is null or empty.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class CarWashRegResponse {
	
    public ArrayList<tblAnswer> tblAnswer;

    public class tblAnswer {

	    public String p_OutIntAnswer;
	    
	    public String p_OutStrAnswerDetails;
    }
    
	public String getAnswerCode() {

		String retVal = null;
		if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {

			retVal = tblAnswer.get(0).p_OutIntAnswer;
		}
		return retVal;
	}
	
	public String getAnswerString() {

		String retVal = null;
		if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {

			retVal = tblAnswer.get(0).p_OutStrAnswerDetails;
		}
		return retVal;
	}
}
