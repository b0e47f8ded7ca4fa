package com.talberel.pangoandroid.police;

public interface IPoliceSendLocationRequestListener extends IPoliceRequestListenerError {
	/**
	 * called when police response has returned. 
	 * 
	 * @param token - token that server has returned
	 * @param requestDuration - duration in milliseconds for request to finish
	 */
	public void onPoliceSendLocationResponse(String token, long requestDuration);
}
