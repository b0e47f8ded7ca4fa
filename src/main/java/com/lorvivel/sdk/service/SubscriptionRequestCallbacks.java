/*
 * Declares the two results of a subscription request: success with an id, or failure with an error
 * code.
 */
package com.lorvivel.sdk.service;

import android.os.Bundle;

public interface SubscriptionRequestCallbacks {
    void onSuccess(String name, Bundle data, String id);

    void onFailure(String name, Bundle data, int errorCode);
}
