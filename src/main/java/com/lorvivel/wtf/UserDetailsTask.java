package com.lorvivel.wtf;

import com.lorvivel.resources.user.UserDetails;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

public class UserDetailsTask extends ApiTask {

    public UserDetailsTask(RequestConfig config) {
        super(config);
    }

    @Override
    protected String getPath() {
        return "user/details";
    }

    @Override
    protected BaseResponseData parse(JSONObject response) {
        return UserDetails.fromJson(response);
    }
}
