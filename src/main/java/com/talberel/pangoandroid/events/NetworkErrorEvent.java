/*
 * Mutable holder that pairs an error listener with a RestResult. Both fields start null and change
 * only through their setters, which do no checks.
 */
package com.talberel.pangoandroid.events;

import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;

public class NetworkErrorEvent {

    private IRequestListenerError mListener;
    private RestResult mResult;

    public IRequestListenerError getListener() {
        return mListener;
    }

    public void setListener(IRequestListenerError mListener) {
        this.mListener = mListener;
    }

    public RestResult getResult() {
        return mResult;
    }

    public void setResult(RestResult mResult) {
        this.mResult = mResult;
    }
}
