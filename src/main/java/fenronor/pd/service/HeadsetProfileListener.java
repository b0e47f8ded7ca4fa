/*
 * Keeps the service's bluetoothHeadset field set to the headset profile proxy while that profile
 * is connected, and clears it on disconnect. After connecting, it asks the service to register the
 * headset for events. Callbacks for other profiles are ignored.
 */
package fenronor.pd.service;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

/**
 * Implementation of callbacks of ServiceListener for bluetooth
 */
final class HeadsetProfileListener implements BluetoothProfile.ServiceListener {

    private MobilityService service;
    HeadsetProfileListener(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            service.bluetoothHeadset = (BluetoothHeadset) proxy;
            // Called after the field is set, so the registration can use the new proxy.
            MobilityService.requestBluetoothHeadsetRegistrationForEvents(service);
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            service.bluetoothHeadset = null;
        }
    }
}
