/*
 * Defines the police-specific error callback that police request listeners add on top of the
 * general request error callback.
 */
package com.talberel.pangoandroid.police;

import com.talberel.pangoandroid.entities.PoliceErrorResponse;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;

public interface IPoliceRequestListenerError extends IRequestListenerError {
	/**
	 * called when police error occurred
	 */
	public void onPoliceError(PoliceErrorResponse.PoliceError err);


}
