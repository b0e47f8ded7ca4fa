/*
 * Holds a car reply whose answer may arrive under either of two tables, tblAnswer or tblAnswer1.
 * Rows in both tables carry a code, a details text, a new car id and a phone number. Each
 * top-level getter reads the first row of tblAnswer when that list is non-null and non-empty.
 * Otherwise it falls back to the first row of tblAnswer1, and returns null when neither table has
 * rows.
 */
package com.talberel.pangoandroid.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class CarResponse {

    public  ArrayList<tblAnswer> tblAnswer;
    
    public  ArrayList<tblAnswer1> tblAnswer1;

    public class tblAnswer implements Serializable  {

		private static final long serialVersionUID = 4426283343031736808L;

        public String p_OutIntAnswer;
        
        public String p_OutStrAnswerDetails;
        
        /**
         * Two id fields exist. getIntCarId prefers p_OutIntNewCarID and reads this one only when
         * that field is null.
         */
        public String p_OutNewCarID;
        public String p_OutIntNewCarID;
        public String p_OutStrPhoneNumber;

		public String getP_OutIntAnswer() {

			return p_OutIntAnswer;
		}

		public void setP_OutIntAnswer(String p_OutIntAnswer) {

			this.p_OutIntAnswer = p_OutIntAnswer;
		}

		public String getP_OutStrAnswerDetails() {

			return p_OutStrAnswerDetails;
		}

		public void setP_OutStrAnswerDetails(String p_OutStrAnswerDetails) {

			this.p_OutStrAnswerDetails = p_OutStrAnswerDetails;
		}
		
		public String getP_OutNewCarID() {

			return p_OutIntNewCarID;
		}

		public void setP_OutNewCarID(String p_OutNewCarID) {

			this.p_OutIntNewCarID = p_OutNewCarID;
		}

		
		public String getP_OutStrPhoneNumber() {
			return p_OutStrPhoneNumber;
		}

		public void setP_OutStrPhoneNumber(String p_OutStrPhoneNumber) {
			this.p_OutStrPhoneNumber = p_OutStrPhoneNumber;
		}
        
        
    }
    
    /**
     * Same shape as tblAnswer but with a single car id field. It is read only when tblAnswer is
     * null or empty.
     */
    public class tblAnswer1 implements Serializable  {

		private static final long serialVersionUID = 4426283343031736808L;

        public String p_OutIntAnswer;
        
        public String p_OutStrAnswerDetails;
        
        public String p_OutNewCarID;
        
        public String p_OutStrPhoneNumber;

		public String getP_OutIntAnswer() {

			return p_OutIntAnswer;
		}

		public void setP_OutIntAnswer(String p_OutIntAnswer) {

			this.p_OutIntAnswer = p_OutIntAnswer;
		}

		public String getP_OutStrAnswerDetails() {

			return p_OutStrAnswerDetails;
		}

		public void setP_OutStrAnswerDetails(String p_OutStrAnswerDetails) {

			this.p_OutStrAnswerDetails = p_OutStrAnswerDetails;
		}

		public String getP_OutNewCarID() {

			return p_OutNewCarID;
		}

		public void setP_OutNewCarID(String p_OutNewCarID) {

			this.p_OutNewCarID = p_OutNewCarID;
		}
		
		
		public String getP_OutStrPhoneNumber() {
			return p_OutStrPhoneNumber;
		}

		public void setP_OutStrPhoneNumber(String p_OutStrPhoneNumber) {
			this.p_OutStrPhoneNumber = p_OutStrPhoneNumber;
		}
        
        
    }
    
    /**
     * Example: a tblAnswer row with p_OutIntNewCarID null and p_OutNewCarID "55" returns "55". If
     * tblAnswer is empty, the first row of tblAnswer1 supplies the id instead. A non-empty
     * tblAnswer always wins, even when both of its id fields are null, so tblAnswer1 is not
     * consulted in that case.
     */
    public String getIntCarId() {
    	
    	String retVal = null;
    	if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {
    		
    		if (tblAnswer.get(0).p_OutIntNewCarID != null) {
    			
    			retVal = tblAnswer.get(0).p_OutIntNewCarID;
			} else {
				
				retVal = tblAnswer.get(0).p_OutNewCarID;
			}
    	} else {
			
			if ((tblAnswer1 != null) && (!tblAnswer1.isEmpty())) {
				
				retVal = tblAnswer1.get(0).p_OutNewCarID;
			}
		}
    	return retVal;
    }
    
    /**
     * Uses the same table choice as getIntCarId. A present tblAnswer row is used even when its
     * phone number is null.
     */
    public String getPhoneNumber() {
    	
    	String retVal = null;
    	if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {
    		
    		retVal = tblAnswer.get(0).p_OutStrPhoneNumber;
    	} else {
			
			if ((tblAnswer1 != null) && (!tblAnswer1.isEmpty())) {
				
				retVal = tblAnswer1.get(0).p_OutStrPhoneNumber;
			}
		}
    	return retVal;
    }
    
    /**
     * The code stays as text here, unlike DriverResponse.getAnswerCode, which parses it to an int.
     */
    public String getAnswerCode() {
    	
    	String retVal = null;
    	if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {
    		
    		retVal = tblAnswer.get(0).p_OutIntAnswer;
    	} else {
			
			if ((tblAnswer1 != null) && (!tblAnswer1.isEmpty())) {
				
				retVal = tblAnswer1.get(0).p_OutIntAnswer;
			}
		}
    	return retVal;
    }
    
    /**
     * Reads the details from the same table that getAnswerCode picks, so the code and the text
     * always come from one row.
     */
    public String getAnswerString() {
    	
    	String retVal = null;
    	if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {
    		
    		retVal = tblAnswer.get(0).p_OutStrAnswerDetails;
    	} else {
			
			if ((tblAnswer1 != null) && (!tblAnswer1.isEmpty())) {
				
				retVal = tblAnswer1.get(0).p_OutStrAnswerDetails;
			}
		}
    	return retVal;
    }
}
