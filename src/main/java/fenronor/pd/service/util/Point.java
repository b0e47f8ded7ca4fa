/*
 * Mutable latitude/longitude pair in public fields, used by Line for its endpoints; the
 * no-argument constructor sets both coordinates to −1000.
 */
package fenronor.pd.service.util;

import java.io.Serializable;

public class Point implements Serializable {
    private static final long serialVersionUID = 1L;


    public double Lat;
    public double Long;

    public Point(double Lat, double Long) {
        this.Lat = Lat;
        this.Long = Long;
    }

    public Point(){
        this(-1000, -1000);
    }

    public double getLat() {
        return this.Lat;
    }
    public double getLon(){
        return this.Long;
    }

    public void setLat(double Lat){
        this.Lat = Lat;
    }
    public void setLon(double Lon){
        this.Long = Lon;
    }
}
