package com.lorvivel.resources.authentication;

import com.lorvivel.android.authentication.BaseAuthenticateCallBack;

/**
 * Hears the end of a sign-in through the SDK's screens.
 */
public interface AuthenticateCallBack extends BaseAuthenticateCallBack {

    void onSuccess(AuthenticateData data);
}
