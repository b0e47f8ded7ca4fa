/*
 * Pairs a send-location listener with a request time in milliseconds, so both can be stored and
 * passed around together; the shown code only stores and returns them.
 */
package com.talberel.pangoandroid.police;

public class PoliceSendLocationRequestListener{
	private IPoliceSendLocationRequestListener mListener;
	private long mRequestTime;
	public IPoliceSendLocationRequestListener getListener() {
		return mListener;
	}
	public void setListener(IPoliceSendLocationRequestListener mListener) {
		this.mListener = mListener;
	}
	public long getRequestTime() {
		return mRequestTime;
	}
	public void setRequestTime(long mRequestTime) {
		this.mRequestTime = mRequestTime;
	}
}
