/*
 * Rebuilds a server location response into a fresh city list while loading every polygon, parking
 * zone and geo zone into a ParkingLocationManager. parseLocationResponse is the entry point: it
 * first tries to read polygon colors from the raw body, then clears the manager, then walks
 * cities, geo zones, polygons and parking zones in order, registering each one. The rebuilt cities
 * are stored both in the manager and in the returned object. That object can also pass through a
 * Parcel as a single typed list.
 */
package com.talberel.pangoandroid.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.Polygon;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.managers.ParkingLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * this class represents the locations Response
 *
 */
public class GetLocationResponse implements Parcelable {

    @SerializedName("Cities")
    private ArrayList<City> mCities;

    /**
     * Returns null without touching the manager when the response or its city list is null.
     * Otherwise the cities are copied into a new response, though the polygon objects are shared
     * and updated in place.
     */
    public static GetLocationResponse parseLocationResponse(GetLocationResponse getLocationResponse, String body, ParkingLocationManager parkingLocationManager, IUtils iUtils) {
        if (getLocationResponse != null && getLocationResponse.getCities() != null) {

            // Parse Polygon Types properly
            try {
                // The same raw body is read again as a list of PolygonColor. If it does not parse
                // that way, the exception is swallowed and setPolygonColors is not called.
                ArrayList<PolygonColor> colors = iUtils.getGson().fromJson(body, new TypeToken<List<PolygonColor>>() {
                }.getType());

                parkingLocationManager.setPolygonColors(colors);
            } catch (JsonParseException ignored) {
                // no-op
            }

            // Clearing happens after the color step and before the walk, so the manager ends up
            // holding only the locations of this response.
            parkingLocationManager.clearLocations();

            GetLocationResponse localGetLocationResponse = new GetLocationResponse();
            ArrayList<City> citiesList = new ArrayList<>();
            for (int i = 0; i < getLocationResponse.getCities().size(); i++) {
                ArrayList<GeoZone> geoZonesList = new ArrayList<>();
                City localCity = getLocationResponse.getCities().get(i);
                for (int j = 0; j < localCity.getGeoZonesList().size(); j++) {
                    GeoZone localGeoZone = localCity.getGeoZonesList().get(j);
                    for (Polygon polygon : localGeoZone.getPolygonsList()) {
                        // The server's type id arrives as a string and is converted here. A
                        // non-numeric value throws NumberFormatException out of this method after
                        // clearLocations has already run.
                        polygon.setPolygonTypeByServer(Integer.parseInt(polygon.getServerPolygonTypeId()));
                        parkingLocationManager.addPolygon(polygon);
                    }
                    for (ParkingZone parkingZone : localGeoZone.getParkingZone()) {
                        parkingLocationManager.addParkingZone(parkingZone);
                    }
                    geoZonesList.add(localGeoZone);
                    parkingLocationManager.addGeoZone(localGeoZone);
                }
                // A new City is built from the id, the name and the collected geo zones, so the
                // returned list holds new City objects that share the original GeoZone objects.
                citiesList.add(new City(localCity.getCityId(), localCity.getCityName(), geoZonesList));
            }
            parkingLocationManager.setCities(citiesList);
            localGetLocationResponse.setCities(citiesList);

            return localGetLocationResponse;
        }
        return  null;
    }

    public GetLocationResponse() {

    }

    public ArrayList<City> getCities() {
        return mCities;
    }

    public void setCities(ArrayList<City> mCities) {
        this.mCities = mCities;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parcel holds only the city list, so the Parcel constructor must read it back in one
        // step with City.CREATOR.
        out.writeTypedList(mCities);
    }

    protected GetLocationResponse(Parcel in) {
        mCities = in.createTypedArrayList(City.CREATOR);
    }

    public static final Creator<GetLocationResponse> CREATOR = new Creator<GetLocationResponse>() {
        @Override
        public GetLocationResponse createFromParcel(Parcel source) { return new GetLocationResponse(source); }

        @Override
        public GetLocationResponse[] newArray(int size) { return new GetLocationResponse[size]; }
    };

}
