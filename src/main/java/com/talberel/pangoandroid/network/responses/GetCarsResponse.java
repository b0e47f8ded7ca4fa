package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** The answer to the cars request: whether it succeeded and the account's cars. */
public class GetCarsResponse extends BaseResponse {

    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("data")
    private GetCarsResponsePayload data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public GetCarsResponsePayload getData() {
        return data;
    }
}
