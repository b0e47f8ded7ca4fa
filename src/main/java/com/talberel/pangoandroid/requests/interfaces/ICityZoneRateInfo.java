package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.ZoneRate;
import java.util.ArrayList;

public interface ICityZoneRateInfo {
	void onCityZoneRateInfoSuccess(ArrayList<ZoneRate> cityZoneRates);

	void onCityZoneRateInfoFailure();
}
