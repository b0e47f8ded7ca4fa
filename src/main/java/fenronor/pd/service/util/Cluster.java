package fenronor.pd.service.util;

import java.util.List;

/**
 * A cluster of Wi-Fi stations that are seen together (one home or office), with its center and the
 * number of locations that went into the center.
 */
public class Cluster {

    private final int clusterID;
    private final List<String> stations;
    private double lat;
    private double lon;
    private int num;

    public Cluster(int clusterID, List<String> stations) {
        this.clusterID = clusterID;
        this.stations = stations;
    }

    public int getClusterID() {
        return clusterID;
    }

    public List<String> getStations() {
        return stations;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
