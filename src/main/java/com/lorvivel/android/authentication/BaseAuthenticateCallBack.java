package com.lorvivel.android.authentication;

/**
 * The failure half that every authentication callback shares; the codes are those of LorvivelConsts.
 */
public interface BaseAuthenticateCallBack {

    void onFailure(int errorCode);

}
