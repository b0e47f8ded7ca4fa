package com.talberel.pangoandroid.requests.interfaces;

public interface IGetETAFromGoogleListener {
	void handleGotETAFromGoogle(int eta);
}
