package org.fenberex.dialmyapp.app;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.company.BloomerManager;
import org.fenberex.dialmyapp.services.WakeupService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class ReportingSubsystemTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    /** The subsystem's pending wake-up, or null. */
    private static ShadowAlarmManager.ScheduledAlarm wakeup(String subsystem) {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (subsystem.equals(intent.getAction()) && WakeupService.class.getName().equals(intent.getComponent().getClassName()))
                return alarm;
        }
        return null;
    }

    /** Waits for a retry set after the given time and takes it off the alarms; {@link #fire} runs it. */
    private static ShadowAlarmManager.ScheduledAlarm retryAfter(long after) throws Exception {
        final ShadowAlarmManager.ScheduledAlarm[] alarm = new ShadowAlarmManager.ScheduledAlarm[1];
        DmaTestSupport.await(() -> (alarm[0] = wakeup("BloomerManager")) != null && alarm[0].triggerAtTime > after);
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(alarm[0].operation);
        return alarm[0];
    }

    /** Runs the retry through the WakeupService and gives the delay of the next one. */
    private static long fire(ShadowAlarmManager.ScheduledAlarm retry) {
        long now = System.currentTimeMillis();
        Robolectric.buildService(WakeupService.class, shadowOf(retry.operation).getSavedIntent()).create().startCommand(0, 1);
        return now;
    }

    @Test
    public void failedReportIsRetriedWithGrowingDelays() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550130", "http://" + server.host() + "/acme/"));
        server.failWith("/phone.bloom", 503);
        final BloomerManager bloomer = DmaTestSupport.start(server).get(BloomerManager.class);

        // the start asks once or more (start-up, configuration, profile update): each failure doubles the delay
        int attempts;
        do {
            attempts = server.requests("/phone.bloom").size();
            DmaTestSupport.await(600, () -> false);
        } while (attempts == 0 || attempts != server.requests("/phone.bloom").size());
        long fired = fire(retryAfter(0));
        ShadowAlarmManager.ScheduledAlarm second = retryAfter(fired);
        long firstDelay = second.triggerAtTime - fired;
        fired = fire(second);
        ShadowAlarmManager.ScheduledAlarm third = retryAfter(fired);
        long secondDelay = third.triggerAtTime - fired;
        assertTrue("delays " + firstDelay + ", " + secondDelay, firstDelay >= 1500 && secondDelay > firstDelay + 1000);
        server.failWith("/phone.bloom", 0);
        fire(third);
        DmaTestSupport.await(() -> !bloomer.isBloomNull());
    }

    @Test
    public void nextUpdateIsSetOnePeriodAhead() throws Exception {
        server = new DmaServer();
        long now = System.currentTimeMillis();
        DmaTestSupport.start(server);
        final ShadowAlarmManager.ScheduledAlarm[] next = new ShadowAlarmManager.ScheduledAlarm[1];
        DmaTestSupport.await(() -> (next[0] = wakeup("WellknownManager")) != null);
        long in = next[0].triggerAtTime - now;
        assertTrue("in " + in, in > 0 && in < 2 * 24 * 3600 * 1000L);
    }
}
