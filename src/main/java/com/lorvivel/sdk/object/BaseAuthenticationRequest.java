/*
 * Mutable base for authentication requests, holding app ID, secret, external ID, flow type and
 * user metadata. These are exposed both as public fields and through getters and setters that do
 * no checks. mType has no setter, so subclasses or callers assign the field directly. Metadata is
 * reached through getUserMetaData and setUserMetadata, whose capitalisation differs.
 */
package com.lorvivel.sdk.object;

import java.util.HashMap;

public class BaseAuthenticationRequest {

    public String mAppId;
    public String mAppSecret;
    public String mExternalId;
    public AuthenticationType mType;
    public HashMap<String, String> mMetaData;

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public AuthenticationType getType() {
        return mType;
    }

    public HashMap<String, String> getUserMetaData() {
        return mMetaData;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setAppSecret(String appSecret) {
        this.mAppSecret = appSecret;
    }

    public void setExternalId(String externalId) {
        this.mExternalId = externalId;
    }

    public void setUserMetadata(HashMap<String, String> metadata) {
        this.mMetaData = metadata;
    }

    public enum AuthenticationType {
        FullAuthenticationUi, LightAuthenticationUi, AnonymousAuthenticationUi
    }

}
