package com.talberel.pangoandroid.police;

public interface IPoliceStartSessionRequestListener extends IPoliceRequestListenerError {
	/**
	 * called when police response has returned 
	 * 
	 * @param sessionKey - police session key
	 * @param stopTrackingId - police stop tracking ID
	 */
	public void onPoliceStartSessionResponse(String sessionKey, String stopTrackingId);
	
	
}
