/*
 * Acts on a detected wake-up: it logs the state, collects "minutes" data when the moment
 * configuration allows collection, and when sync is allowed it requests a sync and posts a
 * "userWokeUp" moment. isSuspiciousSleepTime decides whether the current local hour lies between 5
 * and 11 and no wake-up has been recorded today. When both hold it records the current time, so
 * later calls that day return false. The shared state is the KEY_LAST_TIME_WOKE_UP_RECORDED
 * preference, which may first be seeded from the login time. logState formats every state label as
 * one DEBUG line.
 */
package com.lorvivel.android.object.wakeup;

import android.content.Context;

import com.lorvivel.android.database.WakeupCollector;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.MomentConfig;
import com.lorvivel.wtf.MomentPoster;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.DateUtil;
import com.lorvivel.wtf.SyncScheduler;
import com.lorvivel.wtf.WakeupEvent;

import java.util.Calendar;

/**
 * Base class for wake up detection.
 */
public class WakeupBase
{
    /**
     * The message is "wakeup : " followed by the given value's name, for example "wakeup :
     * generateWakeup". The second parameter is the log category and the last one is the method
     * label.
     */
    public void logState(Context context, Logger.Category category, StateValues state, String methodName)
    {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(StateValues.wakeup.name())
                .append(" : ")
                .append(state);

        Logger.logWithContext(context.getApplicationContext(), Logger.Level.DEBUG, category, Logger.Type.WAKEUP, this.getClass().getSimpleName(), methodName, stringBuilder.toString());
    }

    /**
     * Action to take on waking up
     */
    public void onWakeUpDetected(Context context, WakeupEvent wakeupEvent)
    {
        logState(context, Logger.Category.DEFAULT, StateValues.generateWakeup, "onWakeUpDetected()");

        //Collect minutes activity according to black list wakeup
        if (new MomentConfig(SettingsManager.getInstance(context).getRemoteConfig() , context).isCollectAllowed("minutes"))
        {
            WakeupCollector.getInstance().collect(context, wakeupEvent);

            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SYNC, "WakeupBase", "onWakeUpDetected()", "Collect minutes");
        }
        else
        {
            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.WAKEUP, "WakeupBase", "onWakeUpDetected()", "Do not collect according to collect black list");
        }

        //Sync minutes activity according to black list sync
        if (new MomentConfig(SettingsManager.getInstance(context).getRemoteConfig() , context).isSyncAllowed("minutes"))
        {

            final boolean allow_sync = true;

            SyncScheduler.requestSync(
                    context,
                    allow_sync,
                    SyncSource.WakeUp,
                    null);

            //Post userWokeUp moment,
            MomentPoster.post(
                    context,
                    LorvivelTimeStampUtil.getInstance().getTime(context) / 1000L,
                    LorvivelTimeStampUtil.getInstance().getTime(context) / 1000L,
                    "userWokeUp",
                    null,
                    false,
                    "",
                    "");

            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SYNC, "WakeupBase", "onWakeUpDetected()", "Post userWokeUp moment");
            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SYNC, "WakeupBase", "onWakeUpDetected()", "Sync minutes");
        }
        else
        {
            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SYNC, "WakeupBase", "onWakeUpDetected()", "Do not sync according to sync black list");
        }
    }

    /**
     * Labels passed to logState; only their names appear in the logs.
     */
    public enum StateValues
    {
        wakeup,
        notReceivedWakeupToday,
        receivedWakeupAlready,
        generateWakeup,
        screenWasTurnedOn,
        inSuspiciousSleepTime_NoARForLast1Hour,
        inSuspiciousSleepTime_Between4am12pm,
        startHighAlertMode,
        finishHighAlertMode,
        initWakeUpTimeToLoginTime
    }

    /**
     * Checked whether it's a sleep time suspicion.
     */
    public boolean isSuspiciousSleepTime(Context context)
    {
        Calendar c = Calendar.getInstance();
        // The hour comes from the default-zone Calendar applied to LorvivelTimeStampUtil's time, not
        // to the system clock.
        c.setTimeInMillis(LorvivelTimeStampUtil.getInstance().getTime(context));
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // For example, 7:30 gives hour 7 and enters, while 12:00 gives 12 and falls through to
        // false.
        if (hour >= 5 && hour < 12) //check between 5am-12pm
        {
            logState(context, Logger.Category.DEFAULT, StateValues.inSuspiciousSleepTime_Between4am12pm, "inSuspiciousSleepTime()");


            long lastWakeUpRecorded = -1l;

            // -1 means no wake-up has ever been recorded.
            if (SettingsManager.getInstance(context).prefs.getLong("KEY_LAST_TIME_WOKE_UP_RECORDED", -1l) == -1l)
            {
                //set last wake up as log in time if doesn't exist yet
                long loginTime = SettingsManager.getInstance(context).prefs.getLong("KEY_SET_LOGIN_TIME", -1l);
                if (loginTime != -1l)
                {
                    // Login time seeds the record only if it is today; otherwise the record stays
                    // -1 and the re-read below returns -1.
                    if (DateUtil.isToday(context,loginTime))
                    {
                        logState(context, Logger.Category.DEFAULT, StateValues.initWakeUpTimeToLoginTime, "getLastTimeWokeUpRecorded()");
                        SettingsManager.getInstance(context).setLastTimeWokeUpRecorded(loginTime);
                    }

                    lastWakeUpRecorded = SettingsManager.getInstance(context).prefs.getLong("KEY_LAST_TIME_WOKE_UP_RECORDED", -1l);
                }
            }
            else
            {
                lastWakeUpRecorded = SettingsManager.getInstance(context).prefs.getLong("KEY_LAST_TIME_WOKE_UP_RECORDED", -1l);
            }

            // Non-positive values count as "not received". For example, a login yesterday with no
            // record leaves -1, which makes this true.
            boolean hasntReceivedWakeUpToday = !(lastWakeUpRecorded > 0 ? DateUtil.isToday(context, lastWakeUpRecorded) : false);
            logState(context, Logger.Category.DEFAULT, hasntReceivedWakeUpToday ? StateValues.notReceivedWakeupToday : StateValues.receivedWakeupAlready, "inSuspiciousSleepTime()");

            if (hasntReceivedWakeUpToday)
            {
                // Recording the current time here makes every later call on the same day return
                // false.
                SettingsManager.getInstance(context).setLastTimeWokeUpRecorded(LorvivelTimeStampUtil.getInstance().getTime(context));
                return true;
            }
        }


        // Reached outside the morning window or when a wake-up is already recorded today.
        return false;
    }
}
