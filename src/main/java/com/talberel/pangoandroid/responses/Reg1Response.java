/*
 * Wraps a registration answer table and exposes fields of its first row through null-safe getters.
 * Each getter returns null when the list is null or empty and otherwise reads row 0, so callers
 * cannot tell a missing table from an empty one. Rows after the first are ignored.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class Reg1Response {

    public ArrayList<tblAnswer> tblAnswer;

    public String getUrl(){
        String retVal = null;
        if(tblAnswer != null) {
            if (!tblAnswer.isEmpty())
                retVal = tblAnswer.get(0).p_strURL;
        }
        return retVal;
    }

    public String getAccountId(){
        String retVal = null;
        if(tblAnswer != null) {
            if (!tblAnswer.isEmpty()) {
                retVal = tblAnswer.get(0).p_IntAccountID;
            }
        }
        return retVal;
    }

    /**
     * Returns the row object itself, so changes made through its setters show in later getter
     * calls on this response.
     */
    public tblAnswer getAnswer(){
        if(tblAnswer != null && !tblAnswer.isEmpty()){
            return tblAnswer.get(0);
        } else {return null;}
    }

    public String getSessionId(){
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0).getP_strTxtId() : null;
    }

    public String getAnswerCode(){
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0).getP_OutIntAnswer() : null;
    }

    /**
     * Only three fields have accessors; getUrl and getAccountId read the URL and account ID
     * directly as fields.
     */
    public class tblAnswer{
        public String p_strTxtId;
        public String p_OutIntAnswer;
        public String p_OutStrAnswerDetails;
        public String p_OutStrPhoneNumber;
        public String p_strURL;
        public String p_IntAccountID;

        public String getP_strTxtId(){
            return p_strTxtId;
        }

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

    }

}
