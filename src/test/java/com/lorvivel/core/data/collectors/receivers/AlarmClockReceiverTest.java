package com.lorvivel.core.data.collectors.receivers;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.wtf.SettingsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockReceiverTest {

    @Test
    public void theNextAlarmClockIsRecordedUnlessTheMomentIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorvivelTestSupport.localSession(app);
        long wakeAt = System.currentTimeMillis() + 8 * 3600000L;
        app.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(wakeAt, null),
                PendingIntent.getBroadcast(app, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));

        new AlarmClockReceiver().onReceive(app, new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ? AND value = ?", "nextAlarm", String.valueOf(wakeAt)));

        SettingsManager.getInstance(app).setRemoteConfig(new JSONObject().put("moments", new JSONObject().put("nextAlarm", false)));
        new AlarmClockReceiver().onReceive(app, new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ?", "nextAlarm"));
    }
}
