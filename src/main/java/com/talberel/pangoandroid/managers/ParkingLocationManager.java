/*
 * Holds the places returned by the last location lookup (cities, geo zones, parking zones,
 * polygons and their colours) and the city, geo zone and parking zone currently selected, as one
 * app-wide singleton. Callers load the lists through setCities and the add methods. They then
 * either pick a selection by object or by id, or call setDynamicLocationData, which picks one by
 * itself when the answer holds exactly one candidate at each level and otherwise clears the
 * selection and marks the method MULTIPLE. The lists and selections are shared mutable state with
 * no locking.
 */
package com.talberel.pangoandroid.managers;

import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.Polygon;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.entities.ZoneSelectionMethodEnum;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
operates as a cache for the location objects state.
 */
@Singleton
public class ParkingLocationManager {

    public static final String TAG = ParkingLocationManager.class.getSimpleName();

    private final Utils utils;
    private final PLogger logger;
    private final StringsProvider stringsProvider;

    /** The places around the user, as the last location answer gave them. */
    private final ArrayList<City> mCities = new ArrayList<>();
    private final ArrayList<GeoZone> mGeoZones = new ArrayList<>();
    private final ArrayList<ParkingZone> mParkingZones = new ArrayList<>();
    private final ArrayList<Polygon> mPolygons = new ArrayList<>();
    /**
     * Stays null until setPolygonColors is called; clearLocations leaves it untouched, and
     * setDynamicLocationData skips colouring while it is null or empty.
     */
    private List<PolygonColor> mPolygonColors;

    private City mSelectedCity;
    private GeoZone mSelectedGeoZone;
    private ParkingZone mSelectedParkingZone;
    /**
     * Only setDynamicLocationData changes this, to GPS, when it picks a parking zone by itself;
     * resetParams does not reset it.
     */
    private ParkingOpCitySource mCitySource = ParkingOpCitySource.NONE;
    /**
     * Becomes AUTOMATICALLY or MULTIPLE in setDynamicLocationData; neither resetParams nor
     * clearLocations returns it to NONE.
     */
    private ZoneSelectionMethodEnum mZoneSelectionMethod = ZoneSelectionMethodEnum.NONE;

    /** The app's manager, for the middle generation's classes, which take it without injection. */
    public static ParkingLocationManager INSTANCE;

    @Inject
    public ParkingLocationManager(Utils utils, PLogger logger, StringsProvider stringsProvider) {
        // Each construction overwrites the static reference, so INSTANCE points at the most
        // recently built manager and is null before the first one.
        INSTANCE = this;
        this.utils = utils;
        this.logger = logger;
        this.stringsProvider = stringsProvider;
    }

    /** Forgets the places of the previous answer (the selection stays until reset). */
    public void clearLocations() {
        mCities.clear();
        mGeoZones.clear();
        mParkingZones.clear();
        mPolygons.clear();
    }

    public void setCities(List<City> cities) {
        // Clearing first means a null argument empties the list rather than keeping the previous
        // cities.
        mCities.clear();
        if (cities != null) {
            mCities.addAll(cities);
        }
    }

    /**
     * Returns the live internal list, so changes made by the caller alter the cache itself.
     */
    public List<City> getCities() {
        return mCities;
    }

    public void addGeoZone(GeoZone geoZone) {
        mGeoZones.add(geoZone);
    }

    public List<GeoZone> getGeoZones() {
        return mGeoZones;
    }

    public void addParkingZone(ParkingZone parkingZone) {
        mParkingZones.add(parkingZone);
    }

    public void addPolygon(Polygon polygon) {
        mPolygons.add(polygon);
    }

    public List<Polygon> getPolygons() {
        return mPolygons;
    }

    /** The colours the geo zones are drawn in; the first is given to an automatically chosen geo zone. */
    public void setPolygonColors(List<PolygonColor> polygonColors) {
        mPolygonColors = polygonColors;
    }

    public List<PolygonColor> getPolygonColors() {
        return mPolygonColors;
    }

    /**
     * Clears only the three selections; the lists, the city source and the zone selection method
     * keep their values.
     */
    public void resetParams() {
        setSelectedCity(null);
        setSelectedParkingZone(null);
        setSelectedGeoZone(null);
    }

    public ParkingOpCitySource getCitySource() {
        return mCitySource;
    }

    public void setCitySource(ParkingOpCitySource citySource) {
        mCitySource = citySource;
    }

    public City getSelectedCity() {
        return mSelectedCity;
    }

    public void setSelectedCity(City selectedCity) {
        mSelectedCity = selectedCity;
    }

    public void setSelectedCity(int cityId) {
        // If no city matches the id, the selection ends up null. With no break the last match
        // wins: for cities with ids 5, 7, 5 and an argument of 5, the third city is selected.
        mSelectedCity = null;
        for (City city : mCities) {
            if (city.getCityId() == cityId) {
                mSelectedCity = city;
            }
        }
    }

    public GeoZone getSelectedGeoZone() {
        return mSelectedGeoZone;
    }

    public void setSelectedGeoZone(GeoZone selectedGeoZone) {
        mSelectedGeoZone = selectedGeoZone;
    }

    public ParkingZone getSelectedParkingZone() {
        return mSelectedParkingZone;
    }

    public void setSelectedParkingZone(ParkingZone selectedParkingZone) {
        mSelectedParkingZone = selectedParkingZone;
    }

    public void setSelectedParkingZone(int parkingZoneId) {
        // Same rule as the city lookup, over the zones collected by addParkingZone: null when none
        // has the id, the last match when several do.
        mSelectedParkingZone = null;
        for (ParkingZone zone : mParkingZones) {
            if (zone.getId() == parkingZoneId) {
                mSelectedParkingZone = zone;
            }
        }
    }

    public ZoneSelectionMethodEnum getZoneSelectionMethod() {
        return mZoneSelectionMethod;
    }

    public void setZoneSelectionMethod(ZoneSelectionMethodEnum zoneSelectionMethod) {
        mZoneSelectionMethod = zoneSelectionMethod;
    }

    /*
    user is between cities/geo zones
     */
    public boolean isInBetweenZones() {
        // Counts the geo zones collected by addGeoZone, not those inside a city: one city with two
        // added geo zones gives true, one city with one gives false, and no cities gives false
        // whatever the geo zone count.
        return (mCities.size() >= 1
                && mGeoZones.size()> 1
        );
    }

    public int getCityId() {
         // Returns 0 when no city is selected.
         return (mSelectedCity == null)? 0 : mSelectedCity.getCityId();
    }

    public void setDynamicLocationData() {
      // Only exactly one city takes the automatic path; zero cities and two or more both fall to
      // the else branch below.
      if(
              (mCities.size() == 1)
        ) {
            mSelectedCity = mCities.get(0);

            // If the single list element is null, the selection becomes null and nothing else
            // changes.
            if(mSelectedCity != null) {
                String cityName = mSelectedCity.getCityName();
                PLogger.info(TAG, "Parking location process: There is a city: " + cityName, null, null, PLogger.LogService.THIRD_PARTY_LOG);

                // A null geo zone list and a list of any size other than one both lead to the
                // MULTIPLE branch.
                if(mSelectedCity.getGeoZonesList() != null && mSelectedCity.getGeoZonesList().size() == 1) {
                    mSelectedGeoZone = mSelectedCity.getGeoZonesList().get(0);

                    // Set geo zone polygon colors
                    if(mSelectedGeoZone != null) {
                        String geoZone = mSelectedGeoZone.getName();

                        if(mPolygonColors != null && !mPolygonColors.isEmpty()) {
                            String color = mPolygonColors.get(0).getHexValue();
                            // Gives the geo zone a new PolygonColor carrying only the first
                            // colour's hex value, not the list entry itself.
                            PolygonColor polygonColor = new PolygonColor();
                            polygonColor.setHexValue(color);

                            mSelectedGeoZone.setColor(polygonColor);
                        }

                        PLogger.info(TAG, "Parking location process: There is a geo zone: " + geoZone, null, null, PLogger.LogService.THIRD_PARTY_LOG);

                        // Marked AUTOMATICALLY as soon as the single geo zone is chosen, whether
                        // or not a single parking zone follows.
                        mZoneSelectionMethod = ZoneSelectionMethodEnum.AUTOMATICALLY;

                        // Set parking zone
                        if(mSelectedGeoZone.getParkingZone() != null && mSelectedGeoZone.getParkingZone().size() == 1) {
                            // Reached only when the geo zone has exactly one parking zone.
                            mSelectedParkingZone = mSelectedGeoZone.getParkingZone().get(0);

                            if(mSelectedParkingZone != null) {
                                String parkingZone = mSelectedParkingZone.getName();
                                PLogger.info(TAG, "Parking location process: There is a parking zone: " + parkingZone, null, null, PLogger.LogService.THIRD_PARTY_LOG);

                                setCitySource(ParkingOpCitySource.GPS);
                            } else {
                                PLogger.info(TAG, "Parking location process: No parking zone found", null, null, PLogger.LogService.THIRD_PARTY_LOG);
                            }
                        } else {
                            // Zero or several parking zones: the geo zone stays selected while the
                            // parking zone selection is cleared.
                            mSelectedParkingZone = null;
                        }
                    } else {
                        PLogger.info(TAG, "Parking location process: No geo zone found", null, null, PLogger.LogService.THIRD_PARTY_LOG);
                    }
                }  else {
                    mSelectedGeoZone = null;
                    mSelectedParkingZone = null;
                    mZoneSelectionMethod = ZoneSelectionMethodEnum.MULTIPLE;
                }
            }
        } else {
            PLogger.info(TAG, "Parking location process: There is more than 1 city", null, null, PLogger.LogService.THIRD_PARTY_LOG);
            // Clears all three selections so none from an earlier answer survives.
            mZoneSelectionMethod = ZoneSelectionMethodEnum.MULTIPLE;
            mSelectedCity = null;
            mSelectedGeoZone = null;
            mSelectedParkingZone = null;
        }
    }
}
