/*
 * Wraps a second-stage registration answer table and reads the result code from its first row.
 * getAnswerCode checks only for emptiness, so the list must be non-null.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class Reg2Response {

    public ArrayList<tblAnswer> tblAnswer;

    /**
     * An empty list yields null, while a null list throws NullPointerException.
     */
    public String getAnswerCode(){
        return !tblAnswer.isEmpty() ? tblAnswer.get(0).getP_OutIntAnswer() : null;
    }

    public class tblAnswer{
        public String p_OutIntAnswer;
        public String p_OutStrAnswerDetails;
        /**
         * The new-account value is kept as text behind plain accessors.
         */
        public String p_OutIntNewAccountNum;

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

        public String getP_OutIntNewAccountNum() {
            return p_OutIntNewAccountNum;
        }

        public void setP_OutIntNewAccountNum(String p_OutIntNewAccountNum) {
            this.p_OutIntNewAccountNum = p_OutIntNewAccountNum;
        }

    }

}
