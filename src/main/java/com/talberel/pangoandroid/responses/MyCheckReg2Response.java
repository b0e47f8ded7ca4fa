/*
 * Models a response with rows in tblAnswer, each holding an answer code, an account id and details
 * as strings. The accessors read only the first row.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class MyCheckReg2Response {
    public ArrayList<tblAnswer> tblAnswer;

    public tblAnswer getAnswer() {
        // A null or empty list gives null, and any rows after index 0 are never reached.
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0) : null;
    }

    public String getAnswerCode() {
        // Calls the getter on element 0 directly, so a list whose first entry is null throws
        // NullPointerException.
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0).getP_OutIntAnswer() : null;
    }

    public class tblAnswer {
        public String p_OutIntAnswer;
        public String p_Account_ID;
        public String p_OutStrAnswerDetails;

        public String getP_OutIntAnswer() {
            return p_OutIntAnswer;
        }

        public void setP_OutIntAnswer(String p_OutIntAnswer) {
            this.p_OutIntAnswer = p_OutIntAnswer;
        }

        public String getP_Account_ID() {
            return p_Account_ID;
        }

        public void setP_Account_ID(String p_Account_ID) {
            this.p_Account_ID = p_Account_ID;
        }

        public String getP_OutStrAnswerDetails() {
            return p_OutStrAnswerDetails;
        }

        public void setP_OutStrAnswerDetails(String p_OutStrAnswerDetails) {
            this.p_OutStrAnswerDetails = p_OutStrAnswerDetails;
        }
    }
}
