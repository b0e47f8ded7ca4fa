package com.fenronor.spotter;

/**
 * Lets the host report the user's search and map actions to its analytics.
 */
public interface AnalyticsCallback
{
	public void spotsAroundMeClicked();
	public void historyAddressSelected(String address);
	public void addressSelected(String address);
	public void voiceSearch(String address);
	public void additionalSearch();
	public void searchWindowOpen();
}
