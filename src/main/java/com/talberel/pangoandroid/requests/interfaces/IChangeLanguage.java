package com.talberel.pangoandroid.requests.interfaces;

public interface IChangeLanguage {
	void onChangeDriversLanguageSuccess();

	void onChangeDriversLanguageFailure();
}
