package com.talberel.pangoandroid.managers.iparked;

import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The iParked feature (a reminder to pay for parking when the user seems to have parked), as the
 * screens and the iParked state share it. Its members come with the screens that call them.
 */
@Singleton
public class IParkedManager {

    private final SharedPrefManager sharedPrefManager;
    private final DataManager dataManager;
    private final BluetoothManager bluetoothManager;
    private final PLocationManager locationManager;
    private final ParamsProvider paramsProvider;

    @Inject
    public IParkedManager(SharedPrefManager sharedPrefManager, DataManager dataManager, BluetoothManager bluetoothManager,
                          PLocationManager locationManager, ParamsProvider paramsProvider) {
        this.sharedPrefManager = sharedPrefManager;
        this.dataManager = dataManager;
        this.bluetoothManager = bluetoothManager;
        this.locationManager = locationManager;
        this.paramsProvider = paramsProvider;
    }
}
