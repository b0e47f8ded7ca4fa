/*
 * Models a response made of rows in the list tblAnswer. Each row carries an answer code, details,
 * a card token, an expiry date and a personal number, all as strings. Both accessors read only the
 * first row and give null when the list is null or empty.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class MyCheckLoginTokenResponse {
    public ArrayList<tblAnswer> tblAnswer;

    public tblAnswer getAnswer() {
        // Returns the first row only and ignores later rows; a null or empty list yields null, so
        // callers must check the result before using it.
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0) : null;
    }

    public String getAnswerCode() {
        // Uses the same guard as getAnswer, but it calls the row's getter, so a null first element
        // throws NullPointerException here.
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0).getP_OutIntAnswer() : null;
    }

    public class tblAnswer {
        public String p_OutIntAnswer;
        public String p_OutStrAnswerDetails;
        public String p_OutStrCardToken;
        public String P_OutExpiryDate;
        public String P_OutCardPersonalNum;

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

        public String getP_OutStrCardToken() {
            return p_OutStrCardToken;
        }

        public void setP_OutStrCardToken(String p_OutStrCardToken) {
            this.p_OutStrCardToken = p_OutStrCardToken;
        }

        public String getP_OutExpiryDate() {
            return P_OutExpiryDate;
        }

        public void setP_OutExpiryDate(String p_OutExpiryDate) {
            // The field's capital P differs from the parameter's lower-case p, so the bare name on
            // the left already refers to the field.
            P_OutExpiryDate = p_OutExpiryDate;
        }

        public String getP_OutCardPersonalNum() {
            return P_OutCardPersonalNum;
        }

        public void setP_OutCardPersonalNum(String p_OutCardPersonalNum) {
            P_OutCardPersonalNum = p_OutCardPersonalNum;
        }
    }
}
