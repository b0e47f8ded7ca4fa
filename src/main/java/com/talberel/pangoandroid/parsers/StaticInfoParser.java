/*
 * Builds a map of City objects keyed by their Pango city id from the static-info XML response,
 * then attaches each zone to the city whose Pango id equals the zone's city id. The last
 * successfully parsed response is kept in a static field. getParams and clearStaticInfoParams work
 * on its params table, so parseStaticInfo must run first for them to return anything. Both are
 * null-safe before that.
 */
package com.talberel.pangoandroid.parsers;

import com.galrino.CollectionUtils;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CityZone;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.StaticInfoGetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaticInfoParser extends BaseParser {

	/**
	 * This is shared static state. It is overwritten on each successful parse. A failed parse
	 * leaves the previous response in place.
	 */
	static StaticInfoGetResponse resp;

	public static Map<Integer, City> parseStaticInfo(RestResult restResult) {
		Map<Integer, City> citiesRepository = new HashMap<Integer, City>();
		Object result = parseXMLResponse(restResult,
				StaticInfoGetResponse.class);

		if (result == null) {
			PangoLogger.e("Unable to parse the StaticInfoGetResponse.class");
			// On parse failure the method returns null, not an empty map.
			citiesRepository = null;
		} else {
			resp = (StaticInfoGetResponse) result;
			ArrayList<StaticInfoGetResponse.tblcities> cities = resp.getTableCities();
			if (!CollectionUtils.isEmpty(cities)) {
				for (StaticInfoGetResponse.tblcities city : cities) {
					City tmpCity = new City();
					tmpCity.setCityId(new Utils().PangoServerStringToInt(city
							.getCity_id()));
					tmpCity.setCityPangoId(new Utils().PangoServerStringToInt(city
							.getCity_pango_id()));
					tmpCity.setGoogleName(city.getGoogle_name());
					tmpCity.setPangoName(city.getPango_name());
					// Cities are keyed by the Pango id, not by cityId. If two rows share a Pango
					// id, the later row replaces the earlier one.
					citiesRepository.put(tmpCity.getCityPangoId(), tmpCity);
				}
			}

			// Zones are handled after all cities are in the map, so each lookup can find its city.
			// The zone's city id is matched against the Pango-id keys.
			if (!CollectionUtils.isEmpty(resp.getTableZones())) {
				for (StaticInfoGetResponse.tblzones zone : resp.getTableZones()) {
					City tmpCity = citiesRepository.get(new Utils()
							.PangoServerStringToInt(zone.getP_OutIntCityId()));
					if (tmpCity != null) {
						CityZone zoneTmp = new CityZone();
						zoneTmp.setCityId(new Utils().PangoServerStringToInt(zone
								.getP_OutIntCityId()));
						zoneTmp.setCityName(zone.getP_OutStrCityName());
						zoneTmp.setZoneId(new Utils().PangoServerStringToInt(zone
								.getP_OutIntZoneId()));
						zoneTmp.setZoneName(zone.getP_OutStrZoneName());
						tmpCity.addZone(zoneTmp);
					} else {
						// A zone whose city id matches no key is logged and dropped.
						PangoLogger.e("Found zone without city. cityId="
								+ zone.getP_OutIntCityId());
					}
				}
			}
		}

		return citiesRepository;
	}

    /**
     * Returns null if no parse has succeeded yet, or if the stored response has no params table.
     */
    public static StaticInfoGetResponse.tblparams getParams() {
        StaticInfoGetResponse.tblparams params = null;
		if (resp != null) {

			params = resp.getTableParams();

			if (params == null) {
				PangoLogger.e("static params table is empty");
			}
		}
		return params;
	}

    /**
     * Removes the params table from the stored response, so getParams returns null until a later
     * parse stores a new response.
     */
    public static void clearStaticInfoParams() {
        if (resp != null) {
            resp.setTableParams(null);
        }
    }
	
	
}
