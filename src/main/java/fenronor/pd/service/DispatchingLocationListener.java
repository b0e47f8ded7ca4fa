package fenronor.pd.service;

import fenronor.pd.internal.CipherKeySchedule;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Forwards location updates to the listener matching their provider. */
public final class DispatchingLocationListener implements  LocationListener {
    DispatchingLocationListener(MobilityService service) {

        this.service = service;

    }
    private MobilityService service;

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    /** Location change callback */
    @Override
    public final void onLocationChanged(Location loc) {
        if(loc.getProvider().equalsIgnoreCase(decryptString("", "", "", 170968921, '\ucbe9').intern()))
        {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.LOCATION, decryptString("", "",
                    "", 0, '\udb3c').intern(), decryptString("", "",
                    "", 0, '\0').intern());
            MobilityService.locationState.primaryProviderListener.onLocationChanged(loc);

        }else if(loc.getProvider().equalsIgnoreCase(decryptString("", "", "", 1738083359, '\0').intern()))
        {
             NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.LOCATION,
                     decryptString("", "",
                             "", 0, '\udb3c').intern(),
                     decryptString("", "",
                             "", 0, '\0').intern());
            MobilityService.locationState.secondaryProviderListener.onLocationChanged(loc);

        }

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }


    private static char xorMask = '\ufba8';
    private static int branchState = 1;

    /** Decodes an obfuscated string literal. */
    private static String decryptString(String mixSeed, String keySeed, String cipherStr, int delta, char mask) {
        if ((branchState + 71) % 2 != 0) {
        }

        char[] cipherChars = (char[]) cipherStr.toCharArray();
        char[] keyChars = keySeed.toCharArray();
        char[] seedChars;

        switch ((branchState + 15) % 2 != 0 ? 11 : 10) {
            case 11:
                seedChars = mixSeed.toCharArray();
                break;
            default:
                seedChars = mixSeed.toCharArray();
                break;
        }

        char[] keyArr = (char[]) keyChars.clone();
        char[] mixSrc = (char[]) seedChars.clone();

        keyArr[0] ^= mask;
        mixSrc[2] += (char) delta;

        int len = cipherChars.length;
        char[] out = new char[len];

        for (int i = 0; (i < len ? 87 : 96) == 87; i++) {
            CipherKeySchedule.mix(keyArr, mixSrc, i);
            out[i] = (char) (cipherChars[i] ^ keyArr[(i + 3) % 4] ^ xorMask);
        }
        return new String(out);
    }
}
