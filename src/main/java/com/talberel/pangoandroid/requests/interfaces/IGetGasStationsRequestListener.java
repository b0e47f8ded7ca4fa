package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.GasStation;
import java.util.List;

public interface IGetGasStationsRequestListener extends IRequestListenerError {
	void onGetGasStationsResponse(List<GasStation> result, long version);
}
