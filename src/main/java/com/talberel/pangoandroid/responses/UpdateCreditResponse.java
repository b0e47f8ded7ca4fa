/*
 * Wraps two result lists, an answer code and a station URL, and reduces each to one value.
 * getP_OutIntAnswer returns the first answer as an int or -1, and getUrl returns the first URL or
 * null.
 */
package com.talberel.pangoandroid.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateCreditResponse {

    public class tblAnswer implements Serializable {

        private static final long serialVersionUID = 2482771585995690998L;

        public String p_OutIntAnswer;

        /**
         * True only when p_OutIntAnswer parses to exactly 1, so "1" gives true and "2" gives
         * false; null or non-numeric text throws NumberFormatException.
         */
        public boolean getIntActive(){
            return Integer.parseInt(p_OutIntAnswer) == 1;
        }

        public void setP_OutIntActive(String p_OutIntAnswer) {
            this.p_OutIntAnswer = p_OutIntAnswer;
        }
    }

    public class tblStations implements Serializable {

        private static final long serialVersionUID = 2482771585995690998L;

        public String p_OutStrURL;

        public String getP_OutStrURL() {
            return p_OutStrURL;
        }

        public void setP_OutStrURL(String p_OutStrURL) {
            this.p_OutStrURL = p_OutStrURL;
        }
    }

    public ArrayList<tblAnswer> tblAnswer;

    public ArrayList<tblStations> tblStations;

    public ArrayList<tblAnswer> getTblAnswer() {
        return tblAnswer;
    }

    public ArrayList<tblStations> getTblStations() {
        return tblStations;
    }

    public void setTblAnswer(ArrayList<tblAnswer> tblAnswer) {
        this.tblAnswer = tblAnswer;
    }

    public void setTblStations(ArrayList<tblStations> tblStations) {
        this.tblStations = tblStations;
    }

    /**
     * -1 stands for a null or empty list; a non-numeric first answer still throws
     * NumberFormatException.
     */
    public int getP_OutIntAnswer() {
        return (tblAnswer != null && !tblAnswer.isEmpty()) ? Integer.parseInt(tblAnswer.get(0).p_OutIntAnswer) : -1;
    }

    public String getUrl() {
        return (tblStations != null && !tblStations.isEmpty()) ? tblStations.get(0).p_OutStrURL : null;
    }

}
