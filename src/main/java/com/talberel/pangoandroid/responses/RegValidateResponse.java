/*
 * Exposes the field ok, unchanged, as the answer code.
 */
package com.talberel.pangoandroid.responses;

public class RegValidateResponse {

    public String ok;

    public String getAnswerCode(){
        return ok;
    }
}
