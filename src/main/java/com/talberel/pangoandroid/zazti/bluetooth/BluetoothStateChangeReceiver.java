package com.talberel.pangoandroid.zazti.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talberel.pangoandroid.entities.ZaztiCause;
import com.talberel.pangoandroid.entities.ZaztiTrigger;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.iparked.IParkedLauncher;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.zazti.ZaztiManager;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * The car's Bluetooth (a device the user chose) connecting or disconnecting. Connecting is the
 * car's ignition: while zazti runs, it is claimed. Disconnecting means the user seems to have
 * parked: the iParked check starts.
 */
public class BluetoothStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = BluetoothStateChangeReceiver.class.getSimpleName();

    @Inject
    ZaztiManager zaztiManager;
    @Inject
    SharedPrefManager sharedPrefManager;
    @Inject
    Utils utils;
    @Inject
    IParkedLauncher iParkedLauncher;

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidInjection.inject(this, context);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        PBluetoothDevice car = device == null ? null : chosenDevice(device.getAddress());
        if (car == null) {
            return;
        }
        PLogger.log(TAG, intent.getAction() + " " + car.getAddress());
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
            if (sharedPrefManager.isZaztiActive()) {
                ZaztiTrigger trigger = new ZaztiTrigger(ZaztiCause.IGNITION, sharedPrefManager.getZaztiSettings().isAutoEnd(),
                        0, 0, car.getName() == null ? "" : car.getName(), car.getAddress(), utils);
                zaztiManager.claimZazti(trigger, ZaztiCause.IGNITION);
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            iParkedLauncher.launch();
        }
    }

    private PBluetoothDevice chosenDevice(String address) {
        for (PBluetoothDevice chosen : sharedPrefManager.getChosenBluetoothDevices()) {
            if (address.equals(chosen.getAddress())) {
                return chosen;
            }
        }
        return null;
    }
}
