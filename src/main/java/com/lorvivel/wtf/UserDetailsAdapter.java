package com.lorvivel.wtf;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvivel.resources.user.UserDetails;
import com.lorvivel.resources.user.UserDetailsCallbacks;
import com.lorvivel.sdk.object.BaseResponseData;

/**
 * Keeps the user's details (encrypted, under "KEY_USER_DETAILS", and the user's id) and hands them to the host.
 */
public class UserDetailsAdapter extends CallbackAdapter {

    private final UserDetailsCallbacks callback;

    public UserDetailsAdapter(UserDetailsRequest request, UserDetailsCallbacks callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    public void onResultSuccess(BaseResponseData data, Object containerMetadata) {
        UserDetails details = (UserDetails) data;
        if (details.getData() != null) {
            SettingsManager settings = SettingsManager.getInstance(request.context);
            settings.prefs.edit().putString("KEY_USER_DETAILS", settings.cipher.encrypt(details.toJson().toString())).commit();
            if (!TextUtils.isEmpty(details.getData().getLorvivelId())) {
                settings.saveUserId(details.getData().getLorvivelId());
            }
        }
        super.onResultSuccess(data, containerMetadata);
    }

    @Override
    protected void onSuccess(BaseResponseData data) {
        callback.onSuccess((UserDetails) data);
    }

    @Override
    protected void onFailure(Bundle extras, int errorCode) {
        callback.onFailure(extras, errorCode);
    }
}
