package com.talberel.pangoandroid.parkingOperations;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.entities.ZoneSelectionMethodEnum;
import com.talberel.pangoandroid.managers.DataManager;

/*
operates as a cache for the location objects state.
 */
public enum ParkingLocationManager {
INSTANCE;

    private City mSelectedCity;
    private GeoZone mSelectedGeoZone;
    private ParkingZone mSelectedParkingZone;
    private ParkingOpCitySource mCitySource = ParkingOpCitySource.NONE;
    private ZoneSelectionMethodEnum mZoneSelectionMethod = ZoneSelectionMethodEnum.NONE;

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
        mSelectedCity = DataManager.INSTANCE.getStaticCity(cityId);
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
        mSelectedParkingZone = DataManager.INSTANCE.getStaticZone(parkingZoneId);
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
        return (DataManager.INSTANCE.getDynamicCities().size() >= 1
                && DataManager.INSTANCE.getDynamicGeoZones().size()> 1
        );
    }

    public int getCityId() {
         return (mSelectedCity == null)? 0 : mSelectedCity.getCityId();
    }

    public void setDynamicLocationData() {
      if(
              (DataManager.INSTANCE.getDynamicCities() != null) &&
                      (DataManager.INSTANCE.getDynamicCities().size() == 1)
        ) {
            mSelectedCity = DataManager.INSTANCE.getDynamicCities().get(0);

            if(mSelectedCity != null) {
                String cityName = mSelectedCity.getCityName();
                PangoLogger.i("Parking location process: There is a city: " + cityName);

                if(mSelectedCity.getGeoZonesList() != null && mSelectedCity.getGeoZonesList().size() == 1) {
                    mSelectedGeoZone = mSelectedCity.getGeoZonesList().get(0);

                    // Set geo zone polygon colors
                    if(mSelectedGeoZone != null) {
                        String geoZone = mSelectedGeoZone.getName();

                        if(DataManager.INSTANCE.getPolygonsColorPalette() != null) {
                            String color = DataManager.INSTANCE.getPolygonsColorPalette().get(0).getHexValue();
                            PolygonColor polygonColor = new PolygonColor();
                            polygonColor.setHexValue(color);

                            mSelectedGeoZone.setColor(polygonColor);
                        }

                        PangoLogger.i("Parking location process: There is a geo zone: " + geoZone);

                        mZoneSelectionMethod = ZoneSelectionMethodEnum.AUTOMATICALLY;

                        // Set parking zone
                        if(mSelectedGeoZone.getParkingZone() != null && mSelectedGeoZone.getParkingZone().size() == 1) {
                            mSelectedParkingZone = mSelectedGeoZone.getParkingZone().get(0);

                            if(mSelectedParkingZone != null) {
                                String parkingZone = mSelectedParkingZone.getName();
                                PangoLogger.i("Parking location process: There is a parking zone: " + parkingZone);

                                setCitySource(ParkingOpCitySource.GPS);

                                if (DataManager.INSTANCE.getAccount() != null) {
                                    DataManager.INSTANCE.setCityValidForZazti(DataManager.INSTANCE.getAccount().getId(), true);
                                }
                            } else {
                                PangoLogger.i("Parking location process: No parking zone found");
                            }
                        } else {
                            mSelectedParkingZone = null;
                        }
                    } else {
                        PangoLogger.i("Parking location process: No geo zone found");
                    }
                }  else {
                    mSelectedGeoZone = null;
                    mSelectedParkingZone = null;
                    mZoneSelectionMethod = ZoneSelectionMethodEnum.MULTIPLE;
                }
            }
        } else {
            PangoLogger.i("Parking location process: There is more than 1 city");
            mZoneSelectionMethod = ZoneSelectionMethodEnum.MULTIPLE;
            mSelectedCity = null;
            mSelectedGeoZone = null;
            mSelectedParkingZone = null;
        }
    }
}
