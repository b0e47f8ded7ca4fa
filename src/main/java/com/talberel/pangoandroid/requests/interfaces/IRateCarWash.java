package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.RateCarWashResponse;

public interface IRateCarWash extends IRequestListenerError {
	void onRateCarWashResponse(RateCarWashResponse rateCarWashResponse);
}
