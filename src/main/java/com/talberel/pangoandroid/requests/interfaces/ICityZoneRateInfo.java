package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import java.util.Map;

public interface ICityZoneRateInfo {
	void onCityZoneRateInfoSuccess(Map<Integer, CityZoneRateInfo> cityZoneRates);

	void onCityZoneRateInfoFailure();
}
