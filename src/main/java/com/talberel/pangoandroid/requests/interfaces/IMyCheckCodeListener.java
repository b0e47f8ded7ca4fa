package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheckCode;

public interface IMyCheckCodeListener extends IRequestListenerError {
	void onMyCheckCodeReceived(MyCheckCode myCheckCode);
}
