/*
 * Holds the static cities and parking zones sent by the server and, through linkCitiesAndZones,
 * turns them into a linked result in which each zone is attached to the city with the same city
 * id. The link step also builds id-keyed maps for cities and zones, and only the returned object
 * carries them. An instance filled only from JSON has these maps null until it is linked. equals
 * and hashCode cover both lists and both maps.
 */
package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.ParkingZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * this class represents the locations Response
 *
 */
public class GetStaticLocationsResponse extends Results {

    private static final String logTag = GetStaticLocationsResponse.class.getSimpleName();

    @Expose
    @SerializedName("Cities")
    private ArrayList<City> cities;

    @Expose
    @SerializedName("ParkingZones")
    private ArrayList<ParkingZone> parkingZones;

    /**
     * Maps id to city for easier search
     */
    private HashMap<Integer, City> citiesById;

    /**
     * Maps id to zone for easier search
     */
    private HashMap<Integer, ParkingZone> parkingZonesById;

    /**
     * The maps take part in equality, so an unlinked response with null maps never equals a linked
     * one built from the same lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GetStaticLocationsResponse)) return false;
        GetStaticLocationsResponse that = (GetStaticLocationsResponse) o;
        return Objects.equals(cities, that.cities) &&
                Objects.equals(parkingZones, that.parkingZones) &&
                Objects.equals(citiesById, that.citiesById) &&
                Objects.equals(parkingZonesById, that.parkingZonesById);
    }

    @Override
    public int hashCode() {

        // Hashes the same four fields that equals compares, keeping the two consistent;
        // Arrays.hashCode treats a null field as 0.
        return Arrays.hashCode(new Object[]{cities, parkingZones, citiesById, parkingZonesById});
    }

    /**
     * <p>
     *     In static locations parking zones are related to city by city id property not by indexing inside city Object that's why we need to link
     * </p>
     */
    public static GetStaticLocationsResponse linkCitiesAndZones(GetStaticLocationsResponse locationsResponse){

        // Only the city list is checked for null. The parking-zone list is iterated without a
        // check, so callers must supply one.
        if (locationsResponse != null && locationsResponse.getCities() != null) {
            GetStaticLocationsResponse staticLocationsResponseResult = new GetStaticLocationsResponse();
            ArrayList<City> citiesList = new ArrayList<>();
            HashMap<Integer,City> citiesByIdMap = new HashMap<>();
            for (int i = 0; i < locationsResponse.getCities().size(); i++) {
                City city=locationsResponse.getCities().get(i);
                // The city objects are reused, not copied, so overwriting the name with the static
                // name also changes the cities of the input response.
                city.setCityName(city.getStaticCityName());
                citiesList.add(city);
                // With duplicate city ids the map keeps the last city of that id, while the list
                // keeps all of them.
                citiesByIdMap.put(city.getCityId(),city);
            }
            ArrayList<ParkingZone> parkingZonesList = new ArrayList<>();
            HashMap<Integer, ParkingZone> parkingZonesByIdMap = new HashMap<>();
            for (int j = 0; j < locationsResponse.getParkingZones().size(); j++){
                ParkingZone parkingZone=locationsResponse.getParkingZones().get(j);
                parkingZonesList.add(parkingZone);
                // Duplicate zone ids behave the same way: the list keeps every zone and the map
                // keeps the last one.
                parkingZonesByIdMap.put(parkingZone.getId(),parkingZone);
            }

            // Each zone is compared with every city, so the work grows as zones × cities; for
            // example, 3 cities and 10 zones make 30 comparisons. A zone whose city id matches no
            // city stays in the zone list and map but is attached to no city.
            for (int i = 0; i < parkingZonesList.size(); i++) {
                for (int j = 0; j < citiesList.size(); j++) {
                    if(parkingZonesList.get(i).getCityId()==citiesList.get(j).getCityId()){
                        citiesList.get(j).addZone(parkingZonesList.get(i));
                        citiesByIdMap.get(citiesList.get(j).getCityId()).addZone(parkingZonesList.get(i));
                    }
                }
            }

            staticLocationsResponseResult.setParkingZones(parkingZonesList);
            staticLocationsResponseResult.setParkingZonesById(parkingZonesByIdMap);
            staticLocationsResponseResult.setCities(citiesList);
            staticLocationsResponseResult.setCitiesById(citiesByIdMap);
            return staticLocationsResponseResult;
        }else{
            // A null response or a null city list is reported to both third-party logging and
            // Crashlytics before null is returned.
            PLogger.error(logTag, "Parse static locations was null", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            return null;
        }
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public HashMap<Integer,City> getCitiesById() {
        return citiesById;
    }

    public ArrayList<ParkingZone> getParkingZones() {
        return parkingZones;
    }

    public HashMap<Integer,ParkingZone> getParkingZonesById() {
        return parkingZonesById;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public void setCitiesById(HashMap<Integer,City> cities) {
        this.citiesById = cities;
    }

    public void setParkingZones(ArrayList<ParkingZone> parkingZones) {
        this.parkingZones = parkingZones;
    }

    public void setParkingZonesById(HashMap<Integer, ParkingZone> parkingZonesById) {
        this.parkingZonesById = parkingZonesById;
    }
}
