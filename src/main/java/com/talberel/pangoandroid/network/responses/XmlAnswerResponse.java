package com.talberel.pangoandroid.network.responses;

import java.util.ArrayList;

/**
 * The server's common XML answer: a tblAnswer table whose first row holds the answer code, its
 * details and, where the call made or found an account, the account's id.
 */
public class XmlAnswerResponse {

    public class tblAnswer {
        public String p_OutIntAnswer;
        public String p_OutStrAnswerDetails;
        public String p_OutIntAccountId;
    }

    public ArrayList<tblAnswer> tblAnswer;

    private tblAnswer first() {
        return tblAnswer == null || tblAnswer.isEmpty() ? null : tblAnswer.get(0);
    }

    /** The answer code, -1 when the answer has none or it is not a number. */
    public int getAnswerCode() {
        tblAnswer row = first();
        try {
            return row == null ? -1 : Integer.parseInt(row.p_OutIntAnswer.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public String getAnswerDetails() {
        tblAnswer row = first();
        return row == null ? null : row.p_OutStrAnswerDetails;
    }

    public int getAccountId() {
        tblAnswer row = first();
        try {
            return row == null ? 0 : Integer.parseInt(row.p_OutIntAccountId.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
