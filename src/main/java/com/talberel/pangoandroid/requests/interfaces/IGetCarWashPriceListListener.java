package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CarWashPrice;
import java.util.List;

public interface IGetCarWashPriceListListener extends IRequestListenerError {
	void onGetCarWashPriceListResp(List<CarWashPrice> carWashPriceList);
}
