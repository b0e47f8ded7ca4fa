/*
 * Holds a send-location callback together with a long request time, both set after construction
 * and left at null and 0 until then.
 */
package com.talberel.pangoandroid.entities;

import com.talberel.pangoandroid.police.IPoliceSendLocationRequestListener;

public class PoliceSendLocationRequestListener {
    private IPoliceSendLocationRequestListener mListener;
    /**
     * Stored as given; this class never reads or compares it itself.
     */
    private long mRequestTime;

    public PoliceSendLocationRequestListener() {
    }

    public IPoliceSendLocationRequestListener getListener() {
        return this.mListener;
    }

    public void setListener(IPoliceSendLocationRequestListener listener) {
        this.mListener = listener;
    }

    public long getRequestTime() {
        return this.mRequestTime;
    }

    public void setRequestTime(long requestTime) {
        this.mRequestTime = requestTime;
    }
}
