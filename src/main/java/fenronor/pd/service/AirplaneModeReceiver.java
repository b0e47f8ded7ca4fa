package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AirplaneModeReceiver extends BroadcastReceiver {

    private MobilityService service;

    /**
     * Instantiates the receiver with the provided reference
     * to the MobilityService class.
     */
    AirplaneModeReceiver(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MobilityService.handleChangeOfAirplaneModeStatus(service, intent);
    }
}
