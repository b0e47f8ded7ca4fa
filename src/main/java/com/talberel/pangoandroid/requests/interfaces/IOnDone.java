package com.talberel.pangoandroid.requests.interfaces;

/** Told when a chain of requests has finished. */
public interface IOnDone extends IRequestListenerError {
	void onDone();
}
