/*
 * Holds the static cities and parking zones from the server. parseLocationResponse builds lists
 * and id-keyed maps for both. It copies each city's static name into its city name and attaches
 * each parking zone to every city whose id matches the zone's city id. The City and ParkingZone
 * objects from the server response are reused, not copied.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.PangoLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class GetStaticLocationsResponse {

    @SerializedName("Cities")
    private ArrayList<City> mCities;

    @SerializedName("ParkingZones")
    private ArrayList<ParkingZone> mParkingZones;

    /**
     * Filled by parseLocationResponse and keyed by city id and zone id.
     */
    private HashMap<Integer, City> mCityMap;
    private HashMap<Integer, ParkingZone> mParkingZonesMap;

    public GetStaticLocationsResponse() {

    }

    public GetStaticLocationsResponse(ArrayList<City> cities, ArrayList<ParkingZone> parkingZones) {
        mCities = cities;
        mParkingZones = parkingZones;
    }

    public ArrayList<City> getCities() {
        return mCities;
    }

    public void setCities(ArrayList<City> cities) {
        this.mCities = cities;
    }

    public HashMap<Integer, City> getCityMap() {
        return mCityMap;
    }

    public void setCityMap(HashMap<Integer, City> cityMap) {
        this.mCityMap = cityMap;
    }

    public ArrayList<ParkingZone> getParkingZones() {
        return mParkingZones;
    }

    public void setParkingZones(ArrayList<ParkingZone> parkingZones) {
        this.mParkingZones = parkingZones;
    }

    public HashMap<Integer, ParkingZone> getParkingZonesMap() {
        return mParkingZonesMap;
    }

    public void setParkingZonesMap(HashMap<Integer, ParkingZone> parkingZonesMap) {
        this.mParkingZonesMap = parkingZonesMap;
    }

    public static GetStaticLocationsResponse parseLocationResponse(GetStaticLocationsResponse staticLocationsResponseFromServer) {
        GetStaticLocationsResponse locationsResponse = null;

        // Only the city list is null-checked; a null parking zone list with cities present throws
        // at its size call.
        if (staticLocationsResponseFromServer != null && staticLocationsResponseFromServer.getCities() != null) {

            locationsResponse = new GetStaticLocationsResponse();
            ArrayList<City> cities = new ArrayList<>();
            HashMap<Integer, City> citiesMap = new HashMap<>();

            for (int i = 0; i < staticLocationsResponseFromServer.getCities().size(); i++) {
                final City city = staticLocationsResponseFromServer.getCities().get(i);
                // This changes the server's City object in place, and that same object goes into
                // both the list and the map.
                city.setCityName(city.getStaticCityName());
                cities.add(city);
                // With duplicate city ids the map keeps the last city, while the list keeps all of
                // them.
                citiesMap.put(city.getCityId(), city);
            }

            ArrayList<ParkingZone> parkingZones = new ArrayList<>();
            HashMap<Integer, ParkingZone> parkingZonesMap = new HashMap<>();

            for (int i = 0; i < staticLocationsResponseFromServer.getParkingZones().size(); i++) {
                final ParkingZone parkingZone = staticLocationsResponseFromServer.getParkingZones().get(i);
                parkingZones.add(parkingZone);
                parkingZonesMap.put(parkingZone.getId(), parkingZone);
            }

            // Every zone is checked against every city. For example, a zone with city id 5 is
            // added to each city whose id is 5; a zone with no matching city is attached to none
            // but stays in the zone list and map.
            for (int i = 0; i < parkingZones.size(); i++) {
                for (int j = 0; j < cities.size(); j++) {
                    if (parkingZones.get(i).getCityId() == cities.get(j).getCityId()) {
                        cities.get(j).addZone(parkingZones.get(i));
                        citiesMap.get(cities.get(j).getCityId()).addZone(parkingZones.get(i));
                    }
                }
            }

            locationsResponse.setParkingZones(parkingZones);
            locationsResponse.setParkingZonesMap(parkingZonesMap);
            locationsResponse.setCities(cities);
            locationsResponse.setCityMap(citiesMap);
        }
        else {
            // No response is built; the caller gets null.
            PangoLogger.e("Parse static locations was null");
        }

        return locationsResponse;
    }
}
