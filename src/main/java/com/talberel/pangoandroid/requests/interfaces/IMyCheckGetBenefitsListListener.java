package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheckBenefits;

public interface IMyCheckGetBenefitsListListener extends IRequestListenerError {
	void onMyCheckBenefitsReceived(MyCheckBenefits stationBenefits);
}
