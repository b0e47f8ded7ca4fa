package com.talberel.pangoandroid.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the JSON requests: a request id (a fresh UUID per call), the command the server
 * runs, and the typed payload.
 */
public class BaseRequest<T> {

    @SerializedName("RequestId")
    private String requestId;
    @SerializedName("Command")
    private String command;
    @SerializedName("Payload")
    private T payload;

    public BaseRequest(String requestId, String command, T payload) {
        this.requestId = requestId;
        this.command = command;
        this.payload = payload;
    }

    public BaseRequest(String requestId, T payload) {
        this(requestId, null, payload);
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCommand() {
        return command;
    }

    public T getPayload() {
        return payload;
    }
}
