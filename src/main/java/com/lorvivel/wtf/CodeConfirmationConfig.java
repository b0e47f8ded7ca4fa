package com.lorvivel.wtf;

/**
 * The requests that confirm a phone number with the code sent to it.
 */
public class CodeConfirmationConfig extends AuthenticationConfig {

    public static final CodeConfirmationConfig DEFAULT = new CodeConfirmationConfig("auth/phone/");

    protected CodeConfirmationConfig(String path) {
        super(path);
    }
}
