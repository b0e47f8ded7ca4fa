/*
 * Holds the dynamic city list and can be passed as a Parcelable. parseLocationResponse turns a
 * server response into this object. It reads the geo-zone colour palette, empties DataManager's
 * dynamic stores, then refills them with every polygon, parking zone and geo zone it meets while
 * walking the cities in order. It also builds new City objects that carry the collected geo zones.
 */
package com.talberel.pangoandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.managers.DataManager;

import java.util.ArrayList;
import java.util.List;

public class GetLocationResponse implements Parcelable {

    /**
     * Gson fills this from the "Cities" JSON key.
     */
    @SerializedName("Cities")
    private ArrayList<City> mCities;

    public GetLocationResponse() {

    }

    protected GetLocationResponse(Parcel in) {
        // Reads the cities in the same order writeToParcel wrote them.
        mCities = in.createTypedArrayList(City.CREATOR);
    }

    public ArrayList<City> getCities() {
        return mCities;
    }

    public void setCities(ArrayList<City> cities) {
        this.mCities = cities;
    }

    /**
     * Returns null and changes no DataManager state when the input or its city list is null.
     */
    public static GetLocationResponse parseLocationResponse(GetLocationResponse locationResponseFromServer) {
        GetLocationResponse locationResponse = null;

        if (locationResponseFromServer != null && locationResponseFromServer.getCities() != null) {

            // Parse geoZone colors palette
            String polygonColorsString = ParamsProvider.getInstance().getParam("GeoZonesPalette");
            // If the palette fails to parse, the earlier palette stays and parsing of cities
            // continues.
            try {
                ArrayList<PolygonColor> geoZonePalette = new Utils().getGson().fromJson(polygonColorsString,
                        new TypeToken<List<PolygonColor>>() {
                        }.getType());
                DataManager.INSTANCE.setPolygonsColorPalette(geoZonePalette);
            } catch (JsonParseException ignored) {
                // DO NOTHING
            }

            // The clear runs before any adds, so the dynamic stores end up holding only this
            // response's entries.
            DataManager.INSTANCE.ClearDynamicData();
            locationResponse = new GetLocationResponse();

            ArrayList<GeoZone> geoZones;
            ArrayList<City> cities = new ArrayList<>();

            for (int i = 0; i < locationResponseFromServer.getCities().size(); i++) {

                City dynamicCity = locationResponseFromServer.getCities().get(i);
                // A new list for each city keeps geo zones from one city out of the next.
                geoZones = new ArrayList<>();

                for (int j = 0; j < dynamicCity.getGeoZonesList().size(); j++) {

                    GeoZone geoZone = dynamicCity.getGeoZonesList().get(j);

                    for (Polygon polygon : geoZone.getPolygonsList()) {
                        // The server sends the type id as a string. A non-numeric value makes
                        // parseInt throw, which stops parsing after the dynamic data has already
                        // been cleared.
                        polygon.setPolygonTypeByServer(Integer.parseInt(polygon.getServerPolygonTypeId()));
                        DataManager.INSTANCE.addDynamicPolygon(polygon);
                    }

                    for (ParkingZone parkingZone: geoZone.getParkingZone()) {
                        DataManager.INSTANCE.addDynamicParkingZone(parkingZone);
                    }

                    geoZones.add(geoZone);
                    DataManager.INSTANCE.addDynamicGeoZone(geoZone);
                }

                // The returned cities are new City objects built from the id, name and collected
                // geo zones, not the server's instances.
                cities.add(new City(dynamicCity.getCityId(), dynamicCity.getCityName(), geoZones));
            }

            DataManager.INSTANCE.setDynamicCities(cities);
            locationResponse.setCities(cities);
        }

        return locationResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor.
        dest.writeTypedList(mCities);
    }

    public static final Creator<GetLocationResponse> CREATOR = new Creator<GetLocationResponse>() {
        @Override
        public GetLocationResponse createFromParcel(Parcel in) {
            return new GetLocationResponse(in);
        }

        @Override
        public GetLocationResponse[] newArray(int size) {
            return new GetLocationResponse[size];
        }
    };
}
