package com.talberel.pangoandroid.requests.interfaces;

import com.MyCheck.objects.GasBenefit;

public interface IMyCheckGetBenefitListener extends IRequestListenerError {
	void onMyCheckBenefitReceived(GasBenefit benefit);
}
