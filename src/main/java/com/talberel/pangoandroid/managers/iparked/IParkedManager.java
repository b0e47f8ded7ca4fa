package com.talberel.pangoandroid.managers.iparked;

import com.talberel.pangoandroid.entities.IParkedArea;
import com.talberel.pangoandroid.entities.IParkedScheduleState;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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

    // The settings screen's calls.

    /** iParked is offered when the server's params switch it on. */
    public boolean isIParkedAllowed() {
        return paramsProvider.getBooleanParam("IParked_IsEnabled", false);
    }

    /** When iParked may remind: never (OFF), on working days or all week. */
    public IParkedScheduleState getScheduleState() {
        String schedule = sharedPrefManager.getIParkedSchedule();
        return schedule != null ? IParkedScheduleState.valueOf(schedule) : IParkedScheduleState.OFF;
    }

    public void setScheduleState(IParkedScheduleState state) {
        sharedPrefManager.setIParkedSchedule(state.name());
    }

    /** The places where the user is not reminded, in the order they were added. */
    public List<IParkedArea> getRestrictedAreas() {
        return sharedPrefManager.getIParkedAreas();
    }

    /** Adds a place (a place already there stays once). */
    public void addRestrictedArea(IParkedArea area) {
        List<IParkedArea> areas = new ArrayList<>(getRestrictedAreas());
        if (!areas.contains(area)) {
            areas.add(area);
            sharedPrefManager.setIParkedAreas(areas);
        }
    }

    public void removeRestrictedArea(IParkedArea area) {
        List<IParkedArea> areas = new ArrayList<>(getRestrictedAreas());
        areas.remove(area);
        sharedPrefManager.setIParkedAreas(areas);
    }

    /** The car's Bluetooth device iParked listens to, null while none was chosen. */
    public PBluetoothDevice getSelectedDevice() {
        Set<PBluetoothDevice> chosen = bluetoothManager.getChosenDevices().getValue();
        return chosen == null || chosen.isEmpty() ? null : chosen.iterator().next();
    }
}
