/*
 * Wraps the answer rows of a driver reply and reads the first row: an answer code, a details text,
 * a new driver id, a new car id and a phone number. Every named getter returns a missing-value
 * marker when the list is null or empty: -1 for the code and null for the strings. The row class
 * keeps public fields alongside matching accessors.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class DriverResponse {

  public ArrayList<tblAnswer> tblAnswer;
  
  /**
   * Returns the list field as it is, including null; the named getters below do the emptiness
   * checks.
   */
  public ArrayList<tblAnswer> getTblAnswer() {
    return tblAnswer;
  }

  public void setTblAnswer(ArrayList<tblAnswer> tblAnswer) {
    this.tblAnswer = tblAnswer;
  }
  
  /**
   * Unlike the other getters, this one converts the code text to an int. Because -1 marks a
   * missing row, a reply code of -1 cannot be told apart from a missing answer.
   */
  public int getAnswerCode() {
  
    int retVal = -1;
    if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {
      
      retVal = Integer.parseInt(tblAnswer.get(0).p_OutIntAnswer);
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
  
  public String getNewDriverId() {
    
    String retVal = null;
    if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {

      retVal = tblAnswer.get(0).p_OutintNewDriverID;
    }
    return retVal;
  }
  
  public String getNewCarId() {
    
    String retVal = null;
    if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {

      retVal = tblAnswer.get(0).p_OutIntNewCarID;
    }
    return retVal;
  }
  
  public String getPhoneNum() {

    String retVal = null;
    if ((tblAnswer != null) && (!tblAnswer.isEmpty())) {
      
      retVal = tblAnswer.get(0).p_OutStrPhoneNumber;
    }
    return retVal;
  }

  /**
   * Fields are public and also have accessors. getAnswerCode here returns the raw text, while the
   * outer getAnswerCode parses it.
   */
  public class tblAnswer {

    public String p_OutIntAnswer;

    public String p_OutStrAnswerDetails;

    /**
     * Read by getNewDriverId under exactly this field name.
     */
    public String p_OutintNewDriverID;

    public String p_OutIntNewCarID;
    
    public String p_OutStrPhoneNumber;

    public String getAnswerCode() {

      return p_OutIntAnswer;
    }

    public void setP_OutIntAnswer(String p_OutIntAnswer) {

      this.p_OutIntAnswer = p_OutIntAnswer;
    }

    public String getAnswerDetails() {

      return p_OutStrAnswerDetails;
    }

    public void setP_OutStrAnswerDetails(String p_OutStrAnswerDetails) {

      this.p_OutStrAnswerDetails = p_OutStrAnswerDetails;
    }

    public String getP_OutintNewDriverID() {

      return p_OutintNewDriverID;
    }

    public void setP_OutintNewDriverID(String p_OutintNewDriverID) {

      this.p_OutintNewDriverID = p_OutintNewDriverID;
    }

    public String getP_OutIntNewCarID() {

      return p_OutIntNewCarID;
    }

    public void setP_OutIntNewCarID(String p_OutIntNewCarID) {

      this.p_OutIntNewCarID = p_OutIntNewCarID;
    }
    
    public String getP_OutStrPhoneNumber() {

      return p_OutStrPhoneNumber;
    }

    public void setP_OutStrPhoneNumber(String p_OutStrPhoneNumber) {

      this.p_OutStrPhoneNumber = p_OutStrPhoneNumber;
    }
  }
}
