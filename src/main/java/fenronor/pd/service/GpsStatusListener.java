package fenronor.pd.service;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

/** GPS status listener */
public final class GpsStatusListener implements GpsStatus.Listener {
    GpsStatusListener(MobilityService service) {
        this.service = service;

    }
    private MobilityService service;
    /** GPS status change callback */
    @Override
    public final void onGpsStatusChanged(int status) {
        int n = 0;
        switch (status) {
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
                GpsStatus gpsStatus = service.locationManager.getGpsStatus(null);

                if (gpsStatus != null) {
                    MobilityService.locationState.lastGpsStatusTime = System.currentTimeMillis();
                    Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                    MobilityService.locationState.gpsStatusCount = MobilityService.locationState.gpsStatusCount + 1;
                    for (; satellites.hasNext(); ) {
                        GpsSatellite satellite = satellites.next();
                        if (satellite.getSnr() > 0.0f) {
                            int marker = branchState + 27;
                            branchSeed = marker % 128;
                            if (marker % 2 != 0) {
                            }
                            if (MobilityService.locationState.gpsStatusCount > 7) {
                                MobilityService.locationState.gpsSignalAcquired = true;
                                MobilityService.satelliteSnrByPrn.put(satellite.getPrn(), satellite.getSnr());
                            }
                            // only satellites with a signal are counted
                            n += 1;
                        }
                    }
                    MobilityService.locationState.satelliteCounts += decryptLiteral("").intern() + n;
                }
            }
            break;
        }

    }


    private static long keyMask = -699214943953460043L;
    private static int branchSeed = 0;
    private static int branchState = 1;

    /** Decodes an obfuscated string literal. */
    private static String decryptLiteral(String input) {
        int marker = branchSeed + 79;
        branchState = marker % 128;
        if (marker % 2 == 0) {
        }

        char[] chars = input.toCharArray();
        char xorKey = chars[0];
        char[] resultBuilder = new char[chars.length - 1];
        int idx = 1;

        while ((idx < chars.length ? 1 : 0) != 0) {
            resultBuilder[idx - 1] = (char) (chars[idx] ^ (idx * xorKey) ^ keyMask);
            idx++;
        }

        return new String(resultBuilder);
    }
}
