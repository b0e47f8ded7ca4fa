package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.PangoExtraReg;

public interface IJoinPangoExtraService extends IRequestListenerError {
	void onJoinExtraResponse(PangoExtraReg pangoExtraRegResponse);
}
