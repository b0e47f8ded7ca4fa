package com.talberel.pangoandroid.requests.interfaces;

public interface IGotLocationAddress {
	void onGotLocationStreet(String street);
}
