package com.lorvivel.wtf;

/**
 * The code the user got by SMS.
 */
public class CodeConfirmationRequest {

    public final String code;

    public CodeConfirmationRequest(String code) {
        this.code = code;
    }
}
