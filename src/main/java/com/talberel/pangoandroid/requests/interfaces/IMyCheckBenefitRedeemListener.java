package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheck;

public interface IMyCheckBenefitRedeemListener extends IRequestListenerError {
	void onBenefitRedeemApproved(MyCheck myCheckGeneralResponse);
}
