package fenronor.pd.internal;

/**
 * One access point of a Wi-Fi scan, kept for the scan history. Records sort strongest first.
 */
public class WifiScanRecord implements Comparable<WifiScanRecord> {

    public final String ssid;
    public final String bssid;
    public final int level;

    public WifiScanRecord(String ssid, String bssid, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
    }

    @Override
    public int compareTo(WifiScanRecord other) {
        return Integer.compare(other.level, level);
    }
}
