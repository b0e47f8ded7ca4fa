package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

import java.util.Calendar;

/**
 * Days of the SDK's clock, in the device's time zone.
 */
public class DateUtil {

    public static boolean isToday(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(LorvivelTimeStampUtil.getInstance().getTime(context));
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
