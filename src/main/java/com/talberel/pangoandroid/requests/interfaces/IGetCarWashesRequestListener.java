package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CarWash;
import java.util.List;

public interface IGetCarWashesRequestListener extends IRequestListenerError {
	void onGetCarWashResponse(List<CarWash> result, long version);
}
