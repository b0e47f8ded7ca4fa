package fenronor.pd.service;

import fenronor.pd.internal.ScanEntry;
import fenronor.pd.internal.ScanFingerprinter;
import fenronor.pd.internal.WifiScanRecord;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

final class MobilityServiceReceiver extends BroadcastReceiver {
    private static char[] decodeTable = {};
    private static long decodeKey = -7427622022807433221L;
    private static int toggleA = 0;
    private MobilityService mobilityService;
    private static int toggleB = 1;

    // Decodes an obfuscated string from the table.
    private static String decodeString(int len, int off, char key) {
        char[] a = new char[len];
        int i = 0;
        while (true) {
            switch (i < len ? 52 : 72) {
                case 52:
                    a[i] = (char) ((((char) ((i * decodeKey) ^ ((long) decodeTable[off + i]))) ^ key) & 65535);
                    i++;
                    break;
                default:
                    return new String(a);
            }
        }
    }

    MobilityServiceReceiver(MobilityService mobilityService) {
        super();
        this.mobilityService = mobilityService;
    }

    @Override
    @SuppressLint({"NewApi"})
    @TargetApi(9)
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!intent.getAction().equals(decodeString(29, 0, '\u8043').intern())) {
            return;
        }
        toggleB = (toggleA + 83) % 128;
        long timeNow = System.currentTimeMillis();
        // Handle at most one scan per second
        if (timeNow - MobilityService.state.lastScanTime < 1000L) {
            return;
        }
        String statusSuffix = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(decodeString(4, 29, '\u4e2b').intern());
        boolean trackingStale = false;
        if (!MobilityService.state.wifiStatus.equalsIgnoreCase(decodeString(10, 33, '\ud9ec').intern())
                && !mobilityService.wifiConnected
                && MobilityService.tracker.active
                && timeNow - MobilityService.tracker.lastActiveTime > 120000L) {
            toggleA = (toggleB + 13) % 128;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString(42, 43, '\0').intern());
            trackingStale = true;
        }
        if (wifiManager == null) {
            return;
        }
        List<ScanResult> wifiScanResults;
        try {
            wifiScanResults = wifiManager.getScanResults();
        } catch (Exception e) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString(27, 85, '\0').intern());
            wifiScanResults = null;
        }
        if (wifiScanResults == null) {
            return;
        }
        toggleA = (toggleB + 97) % 128;
        if (wifiScanResults.size() == 1 && TextUtils.isEmpty(wifiScanResults.get(0).BSSID)) {
            return;
        }
        MobilityService.state.lastScanTime = timeNow;
        List<String> wifiScanList = new ArrayList<>();
        String topLevels = "";
        ArrayList<String> identifierList = new ArrayList<>();
        ArrayList<String> encodedScanList = new ArrayList<>();
        ArrayList<String> ssidBssidList = new ArrayList<>();
        ScanResult best = null;
        List<ScanEntry> finger = new ArrayList<>();
        List<WifiScanRecord> wifiScanRecords = new ArrayList<>();
        // Collect 2.4 GHz networks and keep the strongest one
        for (ScanResult scanResult : wifiScanResults) {
            if (scanResult == null) {
                continue;
            }
            toggleA = (toggleB + 35) % 128;
            if (TextUtils.isEmpty(scanResult.BSSID) || scanResult.frequency >= 3000) {
                continue;
            }
            toggleB = (toggleA + 121) % 128;
            if (scanResult.SSID.contains(decodeString(9, 112, '\0').intern())) {
                continue;
            }
            wifiScanList.add(decodeString(1, 121, '\0').intern() + scanResult.level + decodeString(2, 122, '\0').intern() + scanResult.SSID + decodeString(1, 124, '\uc54e').intern() + scanResult.BSSID);
            finger.add(new ScanEntry(scanResult.SSID + decodeString(1, 124, '\uc54e').intern() + scanResult.BSSID, scanResult.level));
            wifiScanRecords.add(new WifiScanRecord(scanResult.SSID, scanResult.BSSID, scanResult.level));
            String escapedSsid = scanResult.SSID.replaceAll(decodeString(3, 125, '\u39d3').intern(), decodeString(1, 128, '\u4db4').intern())
                    .replaceAll(decodeString(1, 129, '\0').intern(), decodeString(1, 128, '\u4db4').intern())
                    .replaceAll(decodeString(2, 130, '\u86b6').intern(), decodeString(1, 128, '\u4db4').intern());
            encodedScanList.add(URLEncoder.encode(new StringBuilder().append(escapedSsid).append(decodeString(1, 124, '\uc54e').intern()).append(scanResult.BSSID).toString()));
            ssidBssidList.add(scanResult.SSID + decodeString(1, 124, '\uc54e').intern() + scanResult.BSSID + decodeString(1, 132, '\0').intern());
            if (best != null) {
                toggleA = (toggleB + 101) % 128;
                if (WifiManager.compareSignalLevel(best.level, scanResult.level) >= 0) {
                    continue;
                }
            }
            toggleB = (toggleA + 79) % 128;
            best = scanResult;
        }
        if (MobilityService.state.logScanResults) {
            toggleB = (toggleA + 119) % 128;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString(9, 133, '\0').intern(), wifiScanList);
        }
        if (!encodedScanList.isEmpty()) {
            mobilityService.scanHandler.handleScan(MobilityService.state.scanKey, encodedScanList);
        }
        Collections.sort(wifiScanRecords);
        Collections.sort(wifiScanList);
        // Take the levels and names of the first three entries
        for (int j = 0; j < wifiScanList.size(); j++) {
            toggleB = (toggleA + 65) % 128;
            if (j >= 3) {
                break;
            }
            String[] split = wifiScanList.get(j).split(decodeString(2, 142, '\0').intern());
            if (split.length > 1) {
                toggleA = (toggleB + 13) % 128;
                topLevels = topLevels + split[0].substring(1, split[0].indexOf(41)) + decodeString(1, 144, '\0').intern();
                identifierList.add(split[1]);
            }
        }
        if (!TextUtils.isEmpty(topLevels)) {
            topLevels = topLevels.substring(0, topLevels.length() - 1);
        }
        toggleB = (toggleA + 23) % 128;
        if (best != null) {
            toggleB = (toggleA + 87) % 128;
            if (!TextUtils.isEmpty(best.BSSID)) {
                toggleA = (toggleB + 47) % 128;
                if (!TextUtils.isEmpty(wifiScanList.get(0))) {
                    Location location = mobilityService.getLastLocation();
                    mobilityService.saveLocationToHistory(location);
                    mobilityService.saveWifiScanToHistory(wifiScanRecords, MobilityService.state.scanKey);
                    if (MobilityService.state.matchPending == 1
                            && MobilityService.state.matchTarget.equalsIgnoreCase(decodeString(12, 145, '\u4957').intern())) {
                        MobilityService.state.matchedNetworks = ssidBssidList.toString().substring(1, ssidBssidList.toString().length() - 1);
                        MobilityService.state.matchPending = 0;
                        statusSuffix = decodeString(19, 157, '\ua0ef').intern() + MobilityService.state.matchTarget;
                        MobilityService.state.matchCount = 0;
                        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.WIFI, decodeString(17, 176, '\0').intern(), Integer.valueOf(1), decodeString(23, 193, '\u9247').intern(), Integer.valueOf(MobilityService.state.matchCount), decodeString(21, 216, '\0').intern(), Integer.valueOf(MobilityService.state.matchLimit));
                    }
                    MobilityService.rememberScan(identifierList, ssidBssidList);
                    String scanTime = new SimpleDateFormat(decodeString(20, 237, '\u72f6').intern()).format(new Date());
                    String firstTime = MobilityService.state.firstScanTime;
                    MobilityService.state.strongestNetwork = best.SSID + decodeString(1, 124, '\uc54e').intern() + best.BSSID;
                    MobilityService.state.strongestNetworkTime = scanTime;
                    if (TextUtils.isEmpty(firstTime)) {
                        MobilityService.state.firstScanTime = scanTime;
                        MobilityService.state.wifiStatus = decodeString(4, 257, '\u00f2').intern();
                    }
                    int previousCount = MobilityService.state.sameNetworkCount;
                    String previousNetwork = MobilityService.state.currentNetwork;
                    String status = MobilityService.state.wifiStatus;
                    int wifiMode = 2;
                    if (status.equals(decodeString(6, 261, '\0').intern())) {
                        wifiMode = 0;
                    }
                    if (status.equals(decodeString(10, 33, '\ud9ec').intern())) {
                        toggleA = (toggleB + 37) % 128;
                        wifiMode = 1;
                    }
                    String[] knownNetworks = MobilityService.state.networkList.split(decodeString(2, 142, '\0').intern());
                    int knownNetworkSeen = 0;
                    if (knownNetworks.length > 0) {
                        toggleA = (toggleB + 35) % 128;
                        for (int k = 0; k < knownNetworks.length; k++) {
                            toggleA = (toggleB + 3) % 128;
                            if (wifiScanList.toString().contains(knownNetworks[k])) {
                                knownNetworkSeen = 1;
                                break;
                            }
                        }
                    }
                    if (mobilityService.wifiConnected) {
                        mobilityService.keepConnectedNetwork();
                        MobilityService.state.wifiStatus = decodeString(10, 33, '\ud9ec').intern();
                        wifiMode = 1;
                    }
                    switch (wifiMode) {
                        case 0:
                            sameNetwork: {
                                if (wifiScanList.toString().contains(previousNetwork)) {
                                    toggleB = (toggleA + 93) % 128;
                                    if (!TextUtils.isEmpty(previousNetwork)) {
                                        int count = previousCount + 1;
                                        MobilityService.state.sameNetworkCount = count;
                                        if (!trackingStale) {
                                            toggleA = (toggleB + 91) % 128;
                                            if (count < 2) {
                                                break sameNetwork;
                                            }
                                            if (MobilityService.secondsBetween(MobilityService.state.currentNetworkTime, scanTime) <= 600L) {
                                                break sameNetwork;
                                            }
                                            if (MobilityService.secondsBetween(MobilityService.state.currentNetworkTime, scanTime) == 1000000L) {
                                                break sameNetwork;
                                            }
                                        }
                                        mobilityService.onStationaryNetwork(timeNow, topLevels, identifierList, finger, scanTime, count, status);
                                        break sameNetwork;
                                    }
                                }
                                MobilityService.state.currentNetwork = best.SSID + decodeString(1, 124, '\uc54e').intern() + best.BSSID;
                                MobilityService.state.currentNetworkTime = scanTime;
                                MobilityService.state.sameNetworkCount = 0;
                                MobilityService.state.wifiStatus = decodeString(6, 261, '\0').intern();
                                MobilityService.state.networkList = "";
                                ScanFingerprinter.getInstance().fingerprints = new HashMap<>();
                                MobilityService.state.fingerprintMatch = "";
                                MobilityService.state.fingerprint = "";
                            }
                            if (MobilityService.state.wifiStatus.equalsIgnoreCase(decodeString(6, 261, '\0').intern())) {
                                toggleB = (toggleA + 103) % 128;
                                ScanFingerprinter fingerprinter = ScanFingerprinter.getInstance();
                                MobilityService.state.fingerprint = fingerprinter.createFingerprint(finger).value;
                            }
                            break;
                        case 1:
                            if (knownNetworkSeen == 0) {
                                mobilityService.onNetworkChange(timeNow, best, scanTime);
                            } else {
                                MobilityService.state.sameNetworkCount = previousCount + 1;
                            }
                            break;
                        default:
                            MobilityService.state.firstScanTime = scanTime;
                            MobilityService.state.currentNetwork = best.SSID + decodeString(1, 124, '\uc54e').intern() + best.BSSID;
                            MobilityService.state.currentNetworkTime = scanTime;
                            MobilityService.state.sameNetworkCount = 0;
                            MobilityService.state.wifiStatus = decodeString(6, 261, '\0').intern();
                            MobilityService.state.networkList = "";
                            break;
                    }
                }
            }
        }
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.WIFI_STATE, decodeString(6, 267, '\ud115').intern(), MobilityService.state.wifiStatus + statusSuffix, decodeString(18, 273, '\0').intern(), MobilityService.state.currentNetwork, decodeString(23, 291, '\0').intern(), MobilityService.state.currentNetworkTime, decodeString(7, 314, '\0').intern(), Integer.valueOf(MobilityService.state.sameNetworkCount), decodeString(14, 321, '\0').intern(), MobilityService.state.networkList, decodeString(16, 335, '\ud97a').intern(), wifiScanList);
    }
}
