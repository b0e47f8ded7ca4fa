package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

/**
 * A sign that the user woke up: what showed it, and when (milliseconds).
 */
public class WakeupEvent {

    public final String source;
    public final long timestamp;

    public WakeupEvent(Context context, String source) {
        this.source = source;
        this.timestamp = LorvivelTimeStampUtil.getInstance().getTime(context);
    }
}
