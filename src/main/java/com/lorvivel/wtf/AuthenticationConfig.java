package com.lorvivel.wtf;

/**
 * Where a group of sign-in requests lives below the API's base address.
 */
public class AuthenticationConfig {

    public static final AuthenticationConfig DEFAULT = new AuthenticationConfig("auth/");

    public final String path;

    protected AuthenticationConfig(String path) {
        this.path = path;
    }
}
