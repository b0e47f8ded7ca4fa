/*
 * Holds error rows, each with an answer code and an error text as strings; there are no getters.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class ErrorResponse {

    public ArrayList<tblAnswer> tblAnswer;

    public class tblAnswer {
	    public String p_OutIntAnswer;
	    public String err_string;
    }
}
