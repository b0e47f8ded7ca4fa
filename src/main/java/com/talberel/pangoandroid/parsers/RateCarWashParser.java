package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.RateCarWashResponse;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.responses.CarWashRateResponse;

/** Reads the answer to a car wash rating: OK is a success. */
public class RateCarWashParser extends BaseParser {

	public static RateCarWashResponse parseRateCarWashResult(RestResult restResult) {
		CarWashRateResponse result = (CarWashRateResponse) parseXMLResponse(restResult, CarWashRateResponse.class);
		if (result == null) {
			PangoLogger.e("Unable to parse the CarWashRateResponse.class");
			return null;
		}
		RateCarWashResponse response = new RateCarWashResponse();
		response.setResponseType(result.getAnswer() ? RateCarWashResponse.RateCarWashResponseType.Success
				: RateCarWashResponse.RateCarWashResponseType.Fail);
		return response;
	}
}
