package fenronor.pd.internal;

/**
 * One access point of a Wi-Fi scan as the fingerprinter sees it: its identifier ("SSID,BSSID" as
 * MobilityServiceReceiver builds it) and its signal level in dBm.
 */
public class ScanEntry {

    public final String id;
    public final int level;

    public ScanEntry(String id, int level) {
        this.id = id;
        this.level = level;
    }
}
