package com.lorvivel.resources.authentication;

/**
 * What an anonymous sign-in gives back: the user's access token.
 */
public class AnonymousAuthenticateData {

    private final String accessToken;

    public AnonymousAuthenticateData(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

}
