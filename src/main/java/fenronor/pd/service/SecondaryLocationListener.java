package fenronor.pd.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Stores updated locations and notifies the service. */
final class SecondaryLocationListener implements LocationListener {
    SecondaryLocationListener(MobilityService service) {
        this.service = service;

    }

    private MobilityService service;
    @Override
    public final void onLocationChanged(Location loc) {
        long startNanos = System.nanoTime();

        MobilityService.stats.secondaryLocationUpdates++;
        if (loc != null) {
            MobilityService.locationState.secondaryLocation = loc;
            service.onNewLocation(loc);
            service.submitTask(8);
        }
        MobilityService.recordProcessingTime(startNanos);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
