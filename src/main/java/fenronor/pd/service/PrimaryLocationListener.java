package fenronor.pd.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

/** Location listener that records the latest valid fix. */
final class PrimaryLocationListener implements LocationListener {
    PrimaryLocationListener(MobilityService service) {
        this.service = service;

    }

    private MobilityService service;

    /** Location change callback */
    @Override
    public final void onLocationChanged(Location loc) {
        long startNanos = System.nanoTime();
        MobilityService.stats.locationUpdates++;
        if ((loc.getLatitude() != MobilityService.NO_LOCATION) && (loc.getLongitude() != MobilityService.NO_LOCATION) && !Double.isNaN(loc.getLatitude()) && !Double.isNaN(loc.getLongitude())) {

            MobilityService.locationState.latitude = loc.getLatitude();
            MobilityService.locationState.longitude = loc.getLongitude();
            MobilityService.locationState.altitude = loc.getAltitude();
            MobilityService.locationState.speed = loc.getSpeed();
            MobilityService.locationState.bearing = 0.0F;
            MobilityService.locationState.accuracy = 0.0F;
            MobilityService.locationState.lastLocation = loc;
            MobilityService.stats.lastLatitude = MobilityService.locationState.latitude;
            MobilityService.stats.lastLongitude = MobilityService.locationState.longitude;
            if (loc.hasBearing()) {
                MobilityService.locationState.bearing = loc.getBearing();
            }
            if (loc.hasAltitude()) {
                MobilityService.locationState.altitude = loc.getAltitude();
            }
            if (loc.hasAccuracy()) {
                MobilityService.locationState.accuracy = loc.getAccuracy();
            }
            MobilityService.locationState.lastFixElapsedRealtime = SystemClock.elapsedRealtime();
            service.onNewLocation(loc);
            service.submitTask(7);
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
