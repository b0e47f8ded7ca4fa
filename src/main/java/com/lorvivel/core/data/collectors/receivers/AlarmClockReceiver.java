/*
 * Records when the next alarm clock will go off each time the system reports a change. It acts
 * only if the "nextAlarm" moment is enabled in the MomentConfig stored in SettingsManager, and
 * only for ACTION_NEXT_ALARM_CLOCK_CHANGED. It then reads AlarmManager.getNextAlarmClock and
 * writes the trigger time with source onChange through ContentWriter.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresApi;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.MomentConfig;
import com.lorvivel.wtf.SettingsManager;

public class AlarmClockReceiver extends BroadcastReceiver {
    @Override
    @RequiresApi
    public void onReceive(Context context, Intent intent) {
        MomentConfig config = new MomentConfig(SettingsManager.getInstance(context).getRemoteConfig(), context);
        // When the moment is disabled, the broadcast is ignored and nothing is written.
        if (config.isMomentEnabled("nextAlarm")) {
            String intentAction = intent.getAction();
            // The constant comes first in the check so that a null action is rejected without
            // throwing.
            if (intentAction != null && intentAction.equals(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED)) {
                AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
                    // A null result means no alarm is set; in that case nothing is written, so an
                    // alarm that was removed leaves no record.
                    if (alarmClockInfo != null) {
                        long triggerTime = alarmClockInfo.getTriggerTime();
                        // The trigger time is stored as a decimal string of epoch milliseconds,
                        // for example 1700000000000 becomes "1700000000000".
                        ContentWriter.write(context.getApplicationContext(), ContentValuesFactory.create(context, "nextAlarm", (triggerTime + ""), Consts.Source.onChange.name()));
                        Logger.getInstance(context.getApplicationContext()).log(Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT, "AlarmClockReceiver", "onReceive()", "NEXT ALARM IS SET TO: " + triggerTime);
                    }
                }
            }
        }
    }
}
