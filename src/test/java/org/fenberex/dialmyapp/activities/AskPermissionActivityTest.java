package org.fenberex.dialmyapp.activities;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.configuration.ConfigurationDefault;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class AskPermissionActivityTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    private static boolean userDataReportScheduled() {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if ("UserDataManager".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return true;
        return false;
    }

    @Test
    public void promptAsksForThePhoneStateAndThenSchedulesTheUserDataReport() throws Exception {
        server = new DmaServer();
        BaseApplication app = DmaTestSupport.start(server);
        // the host opens it by the configured action
        Intent open = new Intent(new ConfigurationDefault().getPhonePermissionIntentAction());
        assertEquals(AskPermissionActivity.class.getName(), context().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        AskPermissionActivity prompt = Robolectric.buildActivity(AskPermissionActivity.class, open).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);

        BaseApplication.cancelWakeup("UserDataManager", app);
        shadowOf(context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());
        assertTrue(userDataReportScheduled());

        // once granted, nothing is asked
        AskPermissionActivity again = Robolectric.buildActivity(AskPermissionActivity.class, open).setup().get();
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
    }
}
