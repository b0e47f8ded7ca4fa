package com.lorvivel.dashboard.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.resources.sensors.SensorType;
import com.lorvivel.wtf.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TransparentPermissionActivityTest {

    @Test
    public void thePermissionIsAskedAndTheAnswerKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentPermissionActivity.class)
                .putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.Permission.ordinal());
        TransparentPermissionActivity activity = Robolectric.buildActivity(TransparentPermissionActivity.class, intent).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(asked, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});

        SharedPreferences prefs = SettingsManager.getInstance(activity).prefs;
        assertTrue(prefs.getBoolean("KEY_PERMISSION_REQUESTED", false));
        assertFalse(prefs.getBoolean("KEY_CAN_REQUEST_PERMISSION", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScreenClosesWhenNoSettingsScreenServesTheSensor() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentPermissionActivity.class)
                .putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.Sensor.ordinal())
                .putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", SensorType.bluetooth.ordinal());
        TransparentPermissionActivity activity = Robolectric.buildActivity(TransparentPermissionActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
