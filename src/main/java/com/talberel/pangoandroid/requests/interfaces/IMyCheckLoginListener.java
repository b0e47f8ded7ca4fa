package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheckLogin;
import com.talberel.pangoandroid.entities.MyCheckLoginToken;

public interface IMyCheckLoginListener extends IRequestListenerError {
	void onLoginTokenFetch(MyCheckLoginToken myCheckLoginToken);

	void onLogin(MyCheckLogin myCheckLogin);
}
