package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityChangeReceiver extends BroadcastReceiver {

    private MobilityService service;

    /**
     * Instantiates the receiver with the provided reference
     * to the MobilityService class.
     */
    ConnectivityChangeReceiver(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MobilityService.invokDriffecRequestIfNeeded(service);
    }
}
