package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$22 extends BroadcastReceiver {

    private MobilityService service;

    /**
     * Instantiates the receiver with the provided reference
     * to the MobilityService class.
     */
    MobilityService$22(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MobilityService.handleReceivedIntent(service, intent);
    }
}
