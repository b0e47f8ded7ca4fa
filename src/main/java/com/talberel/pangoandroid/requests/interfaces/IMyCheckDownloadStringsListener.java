package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheckPrefs;

public interface IMyCheckDownloadStringsListener extends IRequestListenerError {
	void onStringsDownloadFinished(MyCheckPrefs myCheckStrings);
}
