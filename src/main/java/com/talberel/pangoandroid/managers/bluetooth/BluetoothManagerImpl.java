package com.talberel.pangoandroid.managers.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.bluetooth.models.BluetoothState;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothUtils;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Use this singleton to manage bluetooth device.
 * Acts as an abstraction layer.
 *
 */
@Singleton
public class BluetoothManagerImpl implements BluetoothManager {

    public static final String TAG = BluetoothManagerImpl.class.getSimpleName();
    public static final int REQUEST_ENABLE_BT = 1;

    private final SharedPrefManager sharedPrefManager;
    private final Application application;
    private final MutableLiveData<BluetoothState> mBluetoothState;
    private final MutableLiveData<Set<PBluetoothDevice>> mChosenDevices;

    private static BroadcastReceiver mBluetoothDiscoverReceiver;
    private static BroadcastReceiver mBluetoothEventsReceiver;
    private static BroadcastReceiver mBluetoothStateChangedReceiver;

    /** The app's manager, for the older zazti's classes, which take it without injection. */
    public static BluetoothManagerImpl INSTANCE;

    @Inject
    public BluetoothManagerImpl(SharedPrefManager sharedPrefManager, Application application) {
        INSTANCE = this;
        this.sharedPrefManager = sharedPrefManager;
        this.application = application;
        mBluetoothState = new MutableLiveData<>(currentState());
        mChosenDevices = new MutableLiveData<>(sharedPrefManager.getChosenBluetoothDevices());
        // the state follows the phone's Bluetooth for the app's whole life
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBluetoothState.postValue(currentState());
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private BluetoothState currentState() {
        if (!BluetoothUtils.isSupported()) {
            return BluetoothState.NoHardware.INSTANCE;
        }
        return BluetoothUtils.isEnabled() ? BluetoothState.On.INSTANCE : BluetoothState.Off.INSTANCE;
    }

    @NonNull
    @Override
    public LiveData<BluetoothState> getBluetoothState() {
        return mBluetoothState;
    }

    @NonNull
    @Override
    public LiveData<Set<PBluetoothDevice>> getChosenDevices() {
        return mChosenDevices;
    }

    @Override
    public boolean isBluetoothSupported() {
        return BluetoothUtils.isSupported();
    }

    /** Keeps the user's choice of car devices. */
    public void setChosenDevices(Set<PBluetoothDevice> devices) {
        sharedPrefManager.setChosenBluetoothDevices(devices);
        mChosenDevices.postValue(devices);
    }

    /*
     *
     * Pairing Bluetooth device Zone
     *
     */

    /**
     * Return list of paired devices.
     *
     * @return set of paired bluetooth devices.
     */
    public Set<PBluetoothDevice> getPairedDevices() {
        Set<PBluetoothDevice> pairedDevices = null;

        BluetoothAdapter bluetoothAdapter = BluetoothUtils.getAdapter();
        if (bluetoothAdapter != null) {

            Set<BluetoothDevice> pairedList = bluetoothAdapter.getBondedDevices();
            if (pairedList.size() > 0) {
                pairedDevices = new HashSet<PBluetoothDevice>();
                for (BluetoothDevice pairedDevice : pairedList) {
                    if (pairedDevice != null) {
                        pairedDevices.add(PBluetoothDevice.convert(pairedDevice));
                    }
                }
            }
        }
        return pairedDevices;
    }

    /**
     * Checks if there is any devices that has been paired for this mobile phone.
     *
     * @return true if there are paired devices.
     */
    public boolean isTherePairedDevices() {
        return isTherePairedDevices(getPairedDevices());
    }

    /**
     * Checks if a specific device is part of the paired devices of this mobile phone.
     *
     * @param device device to check
     * @return true if the device was already paired
     */
    public boolean isDevicePaired(PBluetoothDevice device) {
        Set<PBluetoothDevice> pairedList = getPairedDevices();
        if (isTherePairedDevices(pairedList)) {
            for (PBluetoothDevice pairedDevice : pairedList) {
                if (device.equals(pairedDevice)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if a given set of paired devices is not empty.
     *
     * @param pairedDevices set of paired devices to check
     * @return true if there are paired devices in the given set
     */
    public boolean isTherePairedDevices(Set<PBluetoothDevice> pairedDevices) {
        return (pairedDevices != null && pairedDevices.size() > 0);
    }

    /*
     *
     * Discover Bluetooth devices Zone
     *
     */

    /**
     * Caller of this method has to implements callback methods for receieving search updates.
     * When search is finished, caller also has to stop discover devices.
     *
     * @param context  context of caller
     * @param listener implement listener to receive updates about device search process
     * @return true if discover process was successfully initiated
     */
    public boolean discoverDevices(Context context, IBluetoothDiscoverable listener) {
        boolean isSearchInitiated = false;

        BluetoothAdapter bluetoothAdapter = BluetoothUtils.getAdapter();
        if (bluetoothAdapter != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

            createBluetoothDiscoverReceiver(listener);
            context.registerReceiver(mBluetoothDiscoverReceiver, filter);
            isSearchInitiated = bluetoothAdapter.startDiscovery();
        }
        return isSearchInitiated;
    }

    /**
     * Stops discover devices from receiving any updates.
     *
     * @param context context of caller
     */
    public void stopDiscoveringDevices(Context context) {
        try {
            context.unregisterReceiver(mBluetoothDiscoverReceiver);
        } catch (IllegalArgumentException e) {
            PLogger.info(TAG, "failed stopDiscoveringDevices. " + e.getMessage(), null, null, PLogger.LogService.THIRD_PARTY_LOG);
        }
    }

    /*
     *
     * Bluetooth Events Zone
     *
     */

    /**
     * Listen to Bluetooth devices events. Caller of this class should override BluetoothEvents
     * with specific listeners.
     * When finished listening, call stopListeningToBluetoothEvents().
     *
     * @param listener interface that notifies bluetooth events
     * @return false if no bluetooth adapter is available
     */
    public boolean listenToBluetoothEvents(IBluetoothEvents listener) {
        boolean isListening = false;

        BluetoothAdapter bluetoothAdapter = BluetoothUtils.getAdapter();
        if (bluetoothAdapter != null) {

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            createBluetoothEventsReceiver(listener);
            application.registerReceiver(mBluetoothEventsReceiver, filter);
            isListening = true;
        }
        return isListening;
    }

    /**
     * Stop listen to bluetooth events.
     * If the application's context is null, nothing is unregistered.
     *
     */
    public void stopListeningToBluetoothEvents() {
        try {
            application.unregisterReceiver(mBluetoothEventsReceiver);
        } catch (IllegalArgumentException e) {
            PLogger.info(TAG, "failed unregisterToBluetoothEvents. " + e.getMessage(), null, null, PLogger.LogService.THIRD_PARTY_LOG);
        }
    }

    /**
     * Caller of this class should override listener methods, and when finished, call
     * stopListeningToBluetoothStateChanges().
     *
     * @param listener listener for user to implement methods in order to act once bluetooth state
     *                 has changed.
     */
    public void listenToBluetoothStateChanges(IBluetoothStateChanged listener) {
        createBluetoothStateChangedReceiver(listener);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        application.registerReceiver(mBluetoothStateChangedReceiver, filter);
    }

    /**
     * Unregister BluetoothStateChanges input listener
     */
    public void stopListeningToBluetoothStateChanges() {
        try {
            application.unregisterReceiver(mBluetoothStateChangedReceiver);
        } catch (IllegalArgumentException e) {
            PLogger.info(TAG, "failed stopListeningToBluetoothStateChanges. " + e.getMessage(), null, null, PLogger.LogService.THIRD_PARTY_LOG);
        }
    }

    /*
     *
     * Internal use Zone
     *
     */

    private void createBluetoothEventsReceiver(final IBluetoothEvents listener) {
        mBluetoothEventsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                PBluetoothDevice pangoBluetoothDevice = extractDevice(intent);
                if (pangoBluetoothDevice != null) {
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        listener.onDeviceFound(pangoBluetoothDevice);
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        listener.onDeviceConnected(pangoBluetoothDevice);
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        listener.onDoneSearching();
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                        listener.onAboutToDisconnect(pangoBluetoothDevice);
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        listener.onDeviceDisconnected(pangoBluetoothDevice);
                    }
                } else {
                    PLogger.error(TAG, "received null bluetooth device", null, null, PLogger.LogService.THIRD_PARTY_LOG);
                }
            }
        };
    }

    private void createBluetoothDiscoverReceiver(final IBluetoothDiscoverable listener) {
        mBluetoothDiscoverReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                PBluetoothDevice pangoBluetoothDevice = extractDevice(intent);
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    listener.onDiscoveryStarted();
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    listener.onDiscoveryFinished();
                    BluetoothManagerImpl.this.stopDiscoveringDevices(context);
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    listener.onDeviceFound(pangoBluetoothDevice);
                }
            }
        };
    }

    private void createBluetoothStateChangedReceiver(final IBluetoothStateChanged listener) {
        mBluetoothStateChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            // 0 = disconnected
                            mBluetoothState.postValue(BluetoothState.Off.INSTANCE);
                            listener.disconnected();
                            break;

                        case BluetoothAdapter.STATE_ON:
                            // 1 = connected
                            mBluetoothState.postValue(BluetoothState.On.INSTANCE);
                            listener.connected();
                            break;

                        default:
                            //do nothing
                    }
                }
            }
        };
    }

    private PBluetoothDevice extractDevice(Intent intent) {
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        return PBluetoothDevice.convert(bluetoothDevice);
    }

    /* Preferences Bluetooth device Zone */

    /**
     * get last saved preference bluetooth device.
     *
     * @return preference bluetooth device. If none was defined, return null.
     */
    public PBluetoothDevice getPreferenceDevice() {
        Set<PBluetoothDevice> chosen = sharedPrefManager.getChosenBluetoothDevices();
        PBluetoothDevice preferenceDevice = chosen.isEmpty() ? null : chosen.iterator().next();
        // Check if saved Bluetooth device is still paired with the phone. If not, set null.
        if (preferenceDevice != null) {
            if (!isDevicePaired(preferenceDevice)) {
                preferenceDevice = null;
            }
        }
        return preferenceDevice;
    }

    /**
     * Checks whether user has chosen a preference device or not.
     *
     * @return true if user has defined a preference bluetooth device
     */
    public boolean isTherePreferenceDevice() {
        return getPreferenceDevice() != null;
    }

    /**
     * set the preference bluetooth device according to user's choice.
     *
     * @param device the device to set
     */
    public void setPreferenceDevice(PBluetoothDevice device) {
        setChosenDevices(device == null ? Collections.emptySet() : Collections.singleton(device));
    }

    /**
     * clear any saved preference bluetooth device
     */
    public void clearPreferenceDevice() {
        setChosenDevices(Collections.emptySet());
    }

    /**
     * saves the previous preference bluetooth device.
     * used to inform user if preference bluetooth has changed or not since the last time it was chosen.
     *
     * @param newDevice the preference device.
     */
    public void setPreferenceDeviceHistory(PBluetoothDevice newDevice) {
        sharedPrefManager.setBluetoothPreferenceDeviceHistory(newDevice == null ? null : newDevice.getId());
    }

    /**
     * get the last saved preference device.
     *
     * @return string representing last selected device
     */
    public String getPreferenceDeviceHistory() {
        return sharedPrefManager.getBluetoothPreferenceDeviceHistory();
    }

    /*
     *
     * Bluetooth events interfaces
     *
     */

    public interface IBluetoothEvents {
        void onDeviceFound(PBluetoothDevice pangoBluetoothDevice);

        void onDeviceConnected(PBluetoothDevice pangoBluetoothDevice);

        void onAboutToDisconnect(PBluetoothDevice pangoBluetoothDevice);

        void onDeviceDisconnected(PBluetoothDevice pangoBluetoothDevice);

        void onDoneSearching();
    }

    public interface IBluetoothDiscoverable {
        void onDeviceFound(PBluetoothDevice device);

        void onDiscoveryStarted();

        void onDiscoveryFinished();
    }

    public interface IBluetoothStateChanged {
        void disconnected();

        void connected();
    }
}
