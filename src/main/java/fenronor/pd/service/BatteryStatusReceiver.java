/*
 * Keeps the battery figures in the shared MobilityService.configuration up to date from battery
 * broadcasts, and sets service.statusText. For a matching action it first compares
 * MobilityService.isPlugged() with the stored plugged flag, then maps the status extra to a
 * chargeState code from 0 to 4. It then reacts when the state moves into or out of the pair 0 and
 * 3, and finally works out drain rates in percent per hour from the level and scale extras. Every
 * broadcast, matching or not, ends with recordProcessingTime.
 */
package fenronor.pd.service;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;

final class BatteryStatusReceiver extends BroadcastReceiver {

    private MobilityService service;

    /**
     * Constructor of class.
     *
     * @param service MobilityService
     */
    BatteryStatusReceiver(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long nanostartTime = System.nanoTime();
        String action = intent.getAction();
        if (action.equals(decodeString(0, '\u70a7', 37).intern())) {

            // Saved before the switch rewrites chargeState, so the transition test after the
            // switch can compare the old and new codes.
            int previousState = MobilityService.configuration.chargeState;
            int level = intent.getIntExtra(decodeString(37, '\0', 5).intern(), 0);
            int scale = intent.getIntExtra(decodeString(42, '\0', 5).intern(), 100);
            // The plugged state comes from MobilityService.isPlugged(), not from an extra of this
            // intent.
            boolean charging = MobilityService.isPlugged();
            // A task is submitted only on a change against the stored flag, so repeated broadcasts
            // with the same plug state do nothing. Both directions submit the same TASK_CHARGING,
            // unless operationMode is 1.
            if (charging) {
                if (!MobilityService.configuration.plugged) {
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS, decodeString(47, '\0', 21).intern());

                    if (MobilityService.configuration.operationMode != 1L) {
                        service.submitTask(MobilityService.TASK_CHARGING);
                    }
                }
            } else if (!charging) {
                if (MobilityService.configuration.plugged) {
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS, decodeString(68, 'i', 22).intern());

                    if (MobilityService.configuration.operationMode != 1L) {
                        service.submitTask(MobilityService.TASK_CHARGING);
                    }
                }
            }

            // Stored only after both comparisons, so the next broadcast is compared with this one.
            MobilityService.configuration.plugged = charging;

            // A missing status extra defaults to BATTERY_STATUS_UNKNOWN, which falls to the
            // default case and gives chargeState 4.
            int status = intent.getIntExtra(decodeString(90, '\u2d0a', 6).intern(), BatteryManager.BATTERY_STATUS_UNKNOWN);
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS, decodeString(96, '\0', 23).intern());
                    MobilityService.configuration.chargeState = 0;
                    // Setting resetReference makes the next drop in percent set new reference
                    // points instead of computing rates.
                    MobilityService.configuration.resetReference = true;
                    // Built from the same arguments as the logged message, so statusText holds the
                    // same text.
                    service.statusText = decodeString(96, '\0', 23).intern();
                    break;

                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS, decodeString(119, '\u18bc', 26).intern());
                    service.statusText = decodeString(119, '\u18bc', 26).intern();
                    MobilityService.configuration.chargeState = 1;
                    break;

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS, decodeString(145, '\ua8a4', 27).intern());
                    service.statusText = decodeString(145, '\ua8a4', 27).intern();
                    MobilityService.configuration.chargeState = 2;
                    break;

                case BatteryManager.BATTERY_STATUS_FULL:
                    // Only the first FULL after another status logs, resets the reference and
                    // stamps statusTimestamp. Repeated FULL broadcasts match statusText, ignoring
                    // case, and only set chargeState 3, so the first timestamp stays.
                    if (!service.statusText.equalsIgnoreCase(decodeString(172, '\u69e1', 19).intern())) {
                        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS, decodeString(172, '\u69e1', 19).intern());
                        service.statusText = decodeString(172, '\u69e1', 19).intern();
                        MobilityService.configuration.chargeState = 3;
                        MobilityService.configuration.resetReference = true;
                        MobilityService.configuration.statusTimestamp = System.currentTimeMillis();
                        break;
                    }
                    MobilityService.configuration.chargeState = 3;
                    break;

                default:
                    MobilityService.configuration.chargeState = 4;
                    break;
            }

            // Codes 0 (charging) and 3 (full) form one group here. Only a move into or out of that
            // group calls updatePluggedState, so going from 0 to 3 calls nothing.
            int currentState = MobilityService.configuration.chargeState;
            if (previousState != 0 && previousState != 3
                    && (currentState == 0 || currentState == 3)) {
                MobilityService.updatePluggedState(service, true);
                // 10 * 60 * 1000 = 600,000 ms. handleRecentEvent runs only if lastEventTime lies
                // within that span before now.
                if ((System.currentTimeMillis() - MobilityService.configuration.lastEventTime) < 10 * 60 * 1000L) {  //10 min
                    MobilityService.handleRecentEvent();
                }
            } else if ((previousState == 0 || previousState == 3)
                    && currentState != 0 && currentState != 3) {
                MobilityService.updatePluggedState(service, false);
            }

            // Float division, so level 45 with scale 50 gives 90.0. A missing level extra gives 0,
            // and a missing scale extra defaults to 100.
            float percentageBat = (level * 100.0f) / scale;

            // rates below are in percent per hour
            if (percentageBat < MobilityService.configuration.lastPercent) {
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.STATUS,
                        decodeString(191, '\ub5f5', 12).intern(), decodeString(203, '\ucc02', 5).intern(), percentageBat);
                // The overall rate runs from the reference point to now. 3.6E06 is the number of
                // ms in an hour, and the +1L keeps the divisor above zero. For example, a 2
                // percent drop over 1,800,000 ms gives 2 * 3.6E06 / 1,800,001, about 4.0 percent
                // per hour.
                if (!MobilityService.configuration.resetReference) {
                    if (percentageBat < MobilityService.configuration.referencePercent) {
                        MobilityService.configuration.overallRate = (MobilityService.configuration.referencePercent - percentageBat) * 3.6E06F
                                / (SystemClock.elapsedRealtime() - MobilityService.configuration.referenceTime + 1L);
                    }
                } else {
                    // When resetting, all three anchors (reference, last and window) are set to
                    // the current percent and time, and no rate comes from this drop.
                    MobilityService.configuration.referencePercent = percentageBat;
                    MobilityService.configuration.lastPercent = percentageBat;
                    MobilityService.configuration.windowPercent = percentageBat;
                    MobilityService.configuration.lastPercentTime = SystemClock.elapsedRealtime();
                    MobilityService.configuration.windowTime = SystemClock.elapsedRealtime();
                    MobilityService.configuration.referenceTime = SystemClock.elapsedRealtime();
                }

                // rateTmp is the rate since the last recorded drop. peakRate keeps the largest
                // such rate, and a negative peakRate counts as unset and is always replaced.
                if (!MobilityService.configuration.resetReference) {
                    float rateTmp = (MobilityService.configuration.lastPercent - percentageBat) * 3.6E06F
                            / (SystemClock.elapsedRealtime() - MobilityService.configuration.lastPercentTime + 1L);
                    if (MobilityService.configuration.peakRate < rateTmp || MobilityService.configuration.peakRate < 0.0F) {
                        MobilityService.configuration.peakRate = rateTmp;
                    }

                    long timeAll = SystemClock.elapsedRealtime() - MobilityService.configuration.windowTime + 1L;

                    // 12 * 60 * 1000 = 720,000 ms.
                    float thresholdTime = 12 * 60 * 1000.0f; // 12 minutes

                    // The window rate is taken only once more than 12 minutes have passed, and the
                    // window then starts again at the current point. For example, a drop from 80
                    // to 78 over 900,001 ms gives about 8.0 percent per hour.
                    if (timeAll > thresholdTime) {
                        float rateT = (MobilityService.configuration.windowPercent - percentageBat) * 3.6E06F / timeAll;
                        if (MobilityService.configuration.peakWindowRate < rateT || MobilityService.configuration.peakWindowRate < 0.0F) {
                            MobilityService.configuration.peakWindowRate = rateT;
                        }

                        MobilityService.configuration.windowTime = SystemClock.elapsedRealtime();
                        MobilityService.configuration.windowPercent = percentageBat;
                    }

                }
                // Cleared after the first drop, so later drops compute rates against the anchors
                // just set.
                MobilityService.configuration.resetReference = false;

                MobilityService.configuration.lastPercent = percentageBat;
                MobilityService.configuration.lastPercentTime = SystemClock.elapsedRealtime();

            }

            // A rise in percent, such as while charging, moves every anchor to now and sets
            // resetReference. The first drop after that only sets the anchors again.
            if (percentageBat > MobilityService.configuration.lastPercent) {
                MobilityService.configuration.lastPercent = percentageBat;
                MobilityService.configuration.windowPercent = percentageBat;
                MobilityService.configuration.referencePercent = percentageBat;
                MobilityService.configuration.lastPercentTime = SystemClock.elapsedRealtime();
                MobilityService.configuration.windowTime = SystemClock.elapsedRealtime();
                MobilityService.configuration.referenceTime = SystemClock.elapsedRealtime();
                MobilityService.configuration.resetReference = true;
            }
        }
        MobilityService.recordProcessingTime(nanostartTime);
    }

    private static char[] decodeTable = {};
    private static long decodeKey = -7136435492638039197L;

    /**
     * Character i is decodeKey * i XOR firstChar XOR decodeTable[offset + i], cut to 16 bits.
     * offset + len must fit inside decodeTable, and the same arguments always give the same
     * string.
     */
    private static String decodeString(int offset, char firstChar, int len) {
        char[] buffer = new char[len];
        for (int i = 0; i < len; ++i) {
            buffer[i] = (char) (decodeKey * i ^ firstChar ^ decodeTable[offset + i]);
        }
        return new String(buffer);
    }
}
