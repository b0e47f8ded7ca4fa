package com.talberel.pangoandroid.requests.interfaces;

import com.MyCheck.objects.Order;

public interface IMyCheckGetPreviousOrderListener extends IRequestListenerError {
	void onMyCheckPrevOrderDetailsRecieved(Order orderItem);
}
