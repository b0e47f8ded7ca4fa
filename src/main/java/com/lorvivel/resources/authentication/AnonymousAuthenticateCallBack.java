package com.lorvivel.resources.authentication;

import com.lorvivel.android.authentication.BaseAuthenticateCallBack;

public interface AnonymousAuthenticateCallBack extends BaseAuthenticateCallBack {

    void onSuccess(AnonymousAuthenticateData data);

}
