package com.talberel.pangoandroid.zazti.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.managers.DataManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Use this singleton to manage bluetooth device.
 * Acts as an abstraction layer.
 *
 */
public enum BluetoothManager {
    INSTANCE;

    public static final int REQUEST_ENABLE_BT = 1;

    private EventBus mEventBus;

    private static BroadcastReceiver mBluetoothDiscoverReceiver;
    private static BroadcastReceiver mBluetoothEventsReceiver;
    private static BroadcastReceiver mBluetoothStateChangedReceiver;

    private BluetoothManager() {
        mEventBus = EventBus.getDefault();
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
    public Set<PangoBluetoothDevice> getPairedDevices() {
        Set<PangoBluetoothDevice> pairedDevices = null;

        BluetoothAdapter bluetoothAdapter = BluetoothUtils.getAdapter();
        if (bluetoothAdapter != null) {

            Set<BluetoothDevice> pairedList = bluetoothAdapter.getBondedDevices();
            if (pairedList.size() > 0) {
                pairedDevices = new HashSet<PangoBluetoothDevice>();
                for (BluetoothDevice pairedDevice : pairedList) {
                    if (pairedDevice != null) {
                        pairedDevices.add(PangoBluetoothDevice.convert(pairedDevice));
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
    public boolean isDevicePaired(PangoBluetoothDevice device) {
        Set<PangoBluetoothDevice> pairedList = getPairedDevices();
        if (isTherePairedDevices(pairedList)) {
            for (PangoBluetoothDevice pairedDevice : pairedList) {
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
    public boolean isTherePairedDevices(Set<PangoBluetoothDevice> pairedDevices) {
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
            PangoLogger.i("failed stopDiscoveringDevices. " + e.getMessage());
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
            App.getContext().registerReceiver(mBluetoothEventsReceiver, filter);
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
            if (App.getContext() != null) {
                App.getContext().unregisterReceiver(mBluetoothEventsReceiver);
            } else {
                PangoLogger.i("failed unregisterToBluetoothEvents. context is null");
            }
        } catch (IllegalArgumentException e) {
            PangoLogger.i("failed unregisterToBluetoothEvents. " + e.getMessage());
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
        App.getContext().registerReceiver(mBluetoothStateChangedReceiver, filter);
    }

    /**
     * Unregister BluetoothStateChanges input listener
     */
    public void stopListeningToBluetoothStateChanges() {
        try {
            App.getContext().unregisterReceiver(mBluetoothStateChangedReceiver);
        } catch (IllegalArgumentException e) {
            PangoLogger.i("failed stopListeningToBluetoothStateChanges. " + e.getMessage());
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
                PangoBluetoothDevice pangoBluetoothDevice = extractDevice(intent);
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
                    PangoLogger.e("received null bluetooth device");
                }
            }
        };
    }

    private void createBluetoothDiscoverReceiver(final IBluetoothDiscoverable listener) {
        mBluetoothDiscoverReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                PangoBluetoothDevice pangoBluetoothDevice = extractDevice(intent);
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    listener.onDiscoveryStarted();
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    listener.onDiscoveryFinished();
                    BluetoothManager.this.stopDiscoveringDevices(context);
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
                            mEventBus.post(new BluetoothStateEvent(0));
                            listener.disconnected();
                            break;

                        case BluetoothAdapter.STATE_ON:
                            // 1 = connected
                            mEventBus.post(new BluetoothStateEvent(1));
                            listener.connected();
                            break;

                        default:
                            //do nothing
                    }
                }
            }
        };
    }

    private PangoBluetoothDevice extractDevice(Intent intent) {
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        return PangoBluetoothDevice.convert(bluetoothDevice);
    }

    /* Preferences Bluetooth device Zone */

    /**
     * get last saved preference bluetooth device.
     *
     * @return preference bluetooth device. If none was defined, return null.
     */
    public PangoBluetoothDevice getPreferenceDevice() {
        PangoBluetoothDevice preferenceDevice = DataManager.INSTANCE.getBluetoothPreferenceDevice();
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
    public void setPreferenceDevice(PangoBluetoothDevice device) {
        DataManager.INSTANCE.setBluetoothPreferenceDevice(device);
    }

    /**
     * clear any saved preference bluetooth device
     */
    public void clearPreferenceDevice() {
        DataManager.INSTANCE.clearBluetoothPreferenceDevice();
    }

    /**
     * saves the previous preference bluetooth device.
     * used to inform user if preference bluetooth has changed or not since the last time it was chosen.
     *
     * @param newDevice the preference device.
     */
    public void setPreferenceDeviceHistory(PangoBluetoothDevice newDevice) {
        DataManager.INSTANCE.setPreferenceDeviceHistory(newDevice);
    }

    /**
     * get the last saved preference device.
     *
     * @return string representing last selected device
     */
    public String getPreferenceDeviceHistory() {
        return DataManager.INSTANCE.getPreferenceDeviceHistory();
    }

    /*
     *
     * Bluetooth events interfaces
     *
     */

    public interface IBluetoothEvents {
        void onDeviceFound(PangoBluetoothDevice pangoBluetoothDevice);

        void onDeviceConnected(PangoBluetoothDevice pangoBluetoothDevice);

        void onAboutToDisconnect(PangoBluetoothDevice pangoBluetoothDevice);

        void onDeviceDisconnected(PangoBluetoothDevice pangoBluetoothDevice);

        void onDoneSearching();
    }

    public interface IBluetoothDiscoverable {
        void onDeviceFound(PangoBluetoothDevice device);

        void onDiscoveryStarted();

        void onDiscoveryFinished();
    }

    public interface IBluetoothStateChanged {
        void disconnected();

        void connected();
    }
}
