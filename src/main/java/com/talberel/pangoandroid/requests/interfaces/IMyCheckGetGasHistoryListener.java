package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheckGasHistory;

public interface IMyCheckGetGasHistoryListener extends IRequestListenerError {
	void onMyCheckHistoryReceived(MyCheckGasHistory gasHistory);
}
