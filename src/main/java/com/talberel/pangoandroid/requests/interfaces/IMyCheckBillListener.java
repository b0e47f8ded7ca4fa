package com.talberel.pangoandroid.requests.interfaces;

import com.MyCheck.objects.Order;

public interface IMyCheckBillListener extends IRequestListenerError {
	void onStationBillReceived(Order myCheckStationBill);
}
