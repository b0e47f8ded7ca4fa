package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;

public interface IGetAccountDetailsRequestListener extends IRequestListenerError {
	// The older screens take the account through onGetAccountResponse and errors through onError,
	// the later ones through onGetAccountDetailsSuccess/Failure; each form hands on to the other,
	// so a listener implements one of them.
	default void onGetAccountResponse(PangoAccount account, long version) {
		onGetAccountDetailsSuccess(account, version);
	}

	default void onGetAccountDetailsSuccess(PangoAccount account, long version) {
		onGetAccountResponse(account, version);
	}

	default void onGetAccountDetailsFailure(CommError err, Object data) {
		onError(err, data);
	}

	@Override
	default void onError(CommError err, Object data) {
		onGetAccountDetailsFailure(err, data);
	}
}
