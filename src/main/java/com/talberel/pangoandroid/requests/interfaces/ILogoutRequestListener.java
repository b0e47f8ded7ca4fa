package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.Logout;

public interface ILogoutRequestListener extends IRequestListenerError {
	void onLogoutResponse(Logout logoutResponse);
}
