package com.lorvivel.sdk.service;

public interface SimulateEventCallBack {


    /**
     * Called when the simulated event was created successfully.
     *
     * @param event
     *            the event name.
     */
    void onSuccess(String event);


    /**
     * Called when the simulated event was not created.
     *
     * @param jsonString
     *            the json string passed to the SDK.
     *
     * @param event
     *            the event name.
     */
    void onFailure(String jsonString, String event);
}
