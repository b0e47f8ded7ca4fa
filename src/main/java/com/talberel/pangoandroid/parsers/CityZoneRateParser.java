package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.CityZoneRateInfoResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the zone rates table into rate infos keyed by zone id. */
public class CityZoneRateParser extends BaseParser {

	public static Map<Integer, CityZoneRateInfo> parseCityZoneRate(RestResult restResult) {
		CityZoneRateInfoResponse result = (CityZoneRateInfoResponse) parseXMLResponse(restResult, CityZoneRateInfoResponse.class);
		if (result == null) {
			PangoLogger.e("Unable to parse the CityZoneRateInfoResponse.class");
			return null;
		}
		Map<Integer, CityZoneRateInfo> rates = new LinkedHashMap<Integer, CityZoneRateInfo>();
		if (result.getTblOfRates() != null) {
			for (CityZoneRateInfoResponse.item item : result.getTblOfRates()) {
				CityZoneRateInfo info = new CityZoneRateInfo();
				info.setId(toInt(item.getZone_id()));
				info.setCityId(toInt(item.getCity_id()));
				info.setCityName(item.getCity_name());
				info.setZoneName(item.getZone_name());
				info.setTaarifPerHour(item.getPrice_per_hour());
				info.setTaarifCitizenPerHour(item.getRes_price_per_hour());
				info.setTaarifPerDay(item.getDaily_price());
				info.setMaxParkHours(item.getMax_park_time());
				info.setZoneCode(item.getPango_zone_code());
				rates.put(info.getId(), info);
			}
		}
		return rates;
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
