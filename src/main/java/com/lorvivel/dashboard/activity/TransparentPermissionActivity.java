/*
 * A screen with no layout that handles one state alert: depending on the alert extra it either
 * opens the location permission dialog through StateAlertManager or starts the settings action
 * SensorsManager gives for a sensor. It finishes once the permission answer or the sensor
 * activity's result comes back, and a permission answer is recorded in LorvivelPreferences.
 */
package com.lorvivel.dashboard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.statealert.SensorsManager;
import com.lorvivel.android.statealert.StateAlertManager;
import com.lorvivel.wtf.LorvivelPreferences;

public class TransparentPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing alert extra becomes None, which matches neither branch.
        int stateAlert = getIntent().getIntExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.None.ordinal());
        if (stateAlert == Consts.LorvivelStateAlert.Permission.ordinal()) {
            StateAlertManager.getInstance().openPermissionDialog(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        } else if (stateAlert == Consts.LorvivelStateAlert.Sensor.ordinal()) {
            try {
                // The action string from SensorsManager for the state-info extra (default -1)
                // becomes the intent action; if starting it throws, the activity finishes right
                // away.
                startActivityForResult(new Intent(SensorsManager.getInstance().getSensorAction(getIntent().getIntExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", -1))), 10112);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if(permissions!=null  && permissions.length > 0){
            // Only the first permission is checked; when the system would no longer show a
            // rationale for it, canRequestPermission is stored as false.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])){
                LorvivelPreferences.getInstance(this).setCanRequestPermission(false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Marked as requested for every answer, granted or not.
        LorvivelPreferences.getInstance(this).setPermissionRequested(true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only the sensor request code ends the activity; the result code and data are
            // ignored.
            case 10112:
                finish();
                break;
        }
    }
}
