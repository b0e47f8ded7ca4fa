/*
 * Authentication request for the anonymous flow, carrying an instance ID token; getType always
 * returns AnonymousAuthenticationUi without reading mType, so reassigning that public field does
 * not change it.
 */
package com.lorvivel.sdk.object;

public class AnonymousAuthenticationRequest extends BaseAuthenticationRequest {

    private String instanceIdToken;

    public AnonymousAuthenticationRequest(String instanceIdToken) {
        super();
        mType = AuthenticationType.AnonymousAuthenticationUi;
        this.instanceIdToken = instanceIdToken;
    }

    public String getInstanceIdToken() {
        return instanceIdToken;
    }

    @Override
    public AuthenticationType getType() {
        return AuthenticationType.AnonymousAuthenticationUi;
    }

}
